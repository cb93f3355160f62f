package com.calnelor.phoenix.verify.client.model;

import lombok.Data;

/**
 * Verify status of one invoice.
 */
@Data
public class MsInvoiceVerifyStatus {

    private Long invoiceId;
    private Integer verifyStatus;
    /**
     * A free-text remark that accompanies the numeric verify status.
     */
    private String verifyRemark;
}
