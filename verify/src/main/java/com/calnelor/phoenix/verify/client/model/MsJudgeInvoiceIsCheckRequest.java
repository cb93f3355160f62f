package com.calnelor.phoenix.verify.client.model;

import lombok.Data;

/**
 * Invoice and group asked about.
 */
@Data
public class MsJudgeInvoiceIsCheckRequest {

    /**
     * The lowercase groupid makes the property name groupid, unlike the groupId used elsewhere.
     */
    private Long groupid;
    private String invoiceCode;
    private String invoiceNo;
}
