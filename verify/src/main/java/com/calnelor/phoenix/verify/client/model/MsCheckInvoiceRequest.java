/*
 * Carries one invoice's verification elements along with the user and the verifying person;
 * amounts are BigDecimal while the drawing date is text.
 */
package com.calnelor.phoenix.verify.client.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Open API verification request for one invoice.
 */
@Data
public class MsCheckInvoiceRequest {

    private MsUserInfo userInfo;
    private String invoiceCode;
    private String invoiceNo;
    private String paperDrewDate;
    /**
     * BigDecimal keeps decimal amounts exact, unlike double, for both the net and the gross
     * amount.
     */
    private BigDecimal amountWithoutTax;
    private BigDecimal amountWithTax;
    private String checkCode;
    private String sellerTaxNo;
    private Long verifyUserId;
    private String verifyUserName;
    private String customerNo;
    private String verifyProperty;
    /**
     * base64 of the invoice file
     */
    private String fileEncode;
}
