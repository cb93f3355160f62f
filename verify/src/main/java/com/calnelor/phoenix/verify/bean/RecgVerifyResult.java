/*
 * Carries one invoice's recognition and verification result as a plain data holder: invoice
 * identity, seller and purchaser details, amounts, verification status and download links.
 * Lombok's @Data generates the accessors, equals, hashCode and toString, so the class has no logic
 * of its own.
 */
package com.calnelor.phoenix.verify.bean;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class RecgVerifyResult {

    private Long invoiceId;

    private String invoiceType;

    private String invoiceCode;

    private String invoiceNo;

    private Long sellerId;

    private String sellerTaxNo;

    private String sellerName;

    private String sellerAddrTel;

    private String sellerAddress;

    private String sellerTel;

    private String sellerBankNameAccount;

    private Long purchaserId;

    private String purchaserTaxNo;

    private String purchaserName;

    private String purchaserAddrTel;

    private String purchaserAddress;

    private String purchaserTel;

    private String purchaserBankNameAccount;

    /**
     * Kept as text, unlike the BigDecimal amounts that follow.
     */
    private String taxRate;

    private BigDecimal taxAmount;

    private BigDecimal amountWithoutTax;

    private BigDecimal amountWithTax;

    private String paperDrewDate;

    private String machineCode;

    private String checkCode;

    private String invoiceSheet;

    /**
     * Boxed Integer, so it stays null when no status has been set.
     */
    private Integer verifyStatus;

    private String verifyRemark;

    private String remark;

    private String cashiername;

    private String checkername;

    private String invoicername;

    private String xmlDownloadUrl;

    private String ofdDownloadUrl;

    private String pdfDownloadUrl;

    private String previewImageUrl;
}
