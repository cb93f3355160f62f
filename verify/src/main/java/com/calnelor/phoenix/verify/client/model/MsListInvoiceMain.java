/*
 * Plain Lombok holder for one invoice row of a list page. MsListInvoiceModel carries a list of
 * these next to the total count.
 */
package com.calnelor.phoenix.verify.client.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Invoice row of the invoice list.
 */
@Data
public class MsListInvoiceMain {

    private Long invoiceId;
    private String invoiceType;
    private String invoiceCode;
    private String invoiceNo;
    private String paperDrewDate;
    private BigDecimal amountWithoutTax;
    private BigDecimal amountWithTax;
    private String checkCode;
    private Integer verifyStatus;
    private String verifyRemark;
    /**
     * verifyOrig is the same Integer code that MsVerifyRequest carries when a verification is
     * asked for.
     */
    private Integer verifyOrig;
    private String sellerName;
    private String sellerTaxNo;
    private String purchaserName;
    private Integer status;
    private Integer specialInvoiceFlag;
    private Integer compareStatus;
    private String compareRemark;
    /**
     * 最后查验时间(毫秒)
     */
    private Long verifyTime;
}
