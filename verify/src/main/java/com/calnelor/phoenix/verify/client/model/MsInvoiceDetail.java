/*
 * Maps one invoice item line from the tax gateway. Quantity, price, rate and amounts are all kept
 * as strings, and rowNum is the one field typed as an integer.
 */
package com.calnelor.phoenix.verify.client.model;

import lombok.Data;

/**
 * Invoice item as the tax gateway returns it; amounts come as text.
 */
@Data
public class MsInvoiceDetail {

    private String cargoCode;
    private String cargoName;
    private String itemSpec;
    private String quantityUnit;
    private String quantity;
    private String unitPrice;
    private String amountWithoutTax;
    private String taxRate;
    private String taxAmount;
    private String amountWithTax;
    private String zeroTax;
    private String goodsNoVer;
    private String goodsTaxNo;
    private String shortTaxcodeStatus;
    private Integer rowNum;
    private String licensePlateNum;
    private String type;
    /**
     * The period's start and end arrive as text, like the amounts above.
     */
    private String currentDateStart;
    private String currentDateEnd;
}
