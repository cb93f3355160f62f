/*
 * One prompt row. Its id is the value MsUpdateVerifyPromptRequest carries.
 */
package com.calnelor.phoenix.verify.client.model;

import lombok.Data;

/**
 * One verify prompt.
 */
@Data
public class MsVerifyPromptResult {

    private Long id;
    private String invoiceCode;
    private String invoiceNo;
    private String showContent;
}
