/*
 * Holds the elements and the caller of one verification request. InvoiceUtils.checkVerifyInvoice
 * decides from the same elements whether the invoice can be sent.
 */
package com.calnelor.phoenix.verify.client.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Verification request for one invoice.
 */
@Data
public class MsVerifyRequest {

    private String invoiceCode;
    private String invoiceNo;
    private String paperDrewDate;
    private BigDecimal amountWithoutTax;
    private BigDecimal amountWithTax;
    private String checkCode;
    private String sellerTaxNo;
    private String purchaserTaxNo;
    private String customerNo;
    private Long groupId;
    /**
     * When parsing, Fastjson also fills operatorId from a verifyUserId key, and operatorName below
     * from verifyUserName.
     */
    @JSONField(alternateNames = "verifyUserId")
    private Long operatorId;
    @JSONField(alternateNames = "verifyUserName")
    private String operatorName;
    private Integer verifyOrig;
}
