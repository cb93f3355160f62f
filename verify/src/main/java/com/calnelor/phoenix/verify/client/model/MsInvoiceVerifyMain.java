package com.calnelor.phoenix.verify.client.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Invoice elements of one entry of a batch verification.
 */
@Data
public class MsInvoiceVerifyMain {

    private String invoiceCode;
    private String invoiceNo;
    private String paperDrewDate;
    /**
     * BigDecimal amounts, unlike the text amounts in gateway answers.
     */
    private BigDecimal amountWithoutTax;
    private BigDecimal amountWithTax;
    private String checkCode;
    private String sellerTaxNo;
}
