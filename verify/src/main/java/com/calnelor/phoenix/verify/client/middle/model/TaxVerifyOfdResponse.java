/*
 * Maps the tax gateway's OFD verification answer as nested Lombok data classes: an envelope with
 * code, message and result, a result holding task id, invoice number and code, and an invoice head
 * with both parties and the amounts.
 */
package com.calnelor.phoenix.verify.client.middle.model;

import lombok.Data;

/**
 * Answer of the tax gateway to an OFD file verification.
 */
@Data
public class TaxVerifyOfdResponse {

    private String code;
    private String message;
    private VerifyOfdResult result;

    @Data
    public static class VerifyOfdResult {
        private String taskId;
        private String invoiceNo;
        private String invoiceCode;
        private InvoiceMain invoiceMain;
    }

    @Data
    public static class InvoiceMain {
        private String purchaserName;
        private String purchaserTaxNo;
        private String sellerName;
        private String sellerTaxNo;
        private String amountWithoutTax;
        private String taxAmount;
        private String amountWithTax;
    }
}
