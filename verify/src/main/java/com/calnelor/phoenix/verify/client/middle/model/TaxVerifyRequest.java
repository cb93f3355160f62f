/*
 * Request bean for the invoice-field verification task, built with chained Lombok setters.
 */
package com.calnelor.phoenix.verify.client.middle.model;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class TaxVerifyRequest {
    private String invoiceCode;
    private String invoiceNo;
    private String checkCode;
    private String paperDrewDate;
    /**
     * Amounts travel as strings, so their formatting is left to the caller.
     */
    private String amount;
    private String yzLevel;
    private String tenantCode;
    private String customerNo;
    private String sellerTaxNo;
    private String amountWithTax;
}
