package com.calnelor.phoenix.verify.client.model;

import java.util.List;

import lombok.Data;

/**
 * Verification request for several invoices of one operator.
 */
@Data
public class MsBatchVerifyRequest {

    private Long groupId;
    private Long operatorId;
    private String operatorName;
    private Integer verifyOrig;
    private String purchaserTaxNo;
    /**
     * One entry per invoice; all entries share the operator and purchaser tax number above.
     */
    private List<MsInvoiceVerifyMain> invoiceVerifyMains;
}
