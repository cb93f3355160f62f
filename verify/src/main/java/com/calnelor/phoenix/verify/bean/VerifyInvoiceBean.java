/*
 * Holds the invoice fields that verification needs. Lombok generates getters, equals, hashCode,
 * toString, and setters that return this, so setter calls can be chained. Amounts and dates are
 * kept as strings.
 */
package com.calnelor.phoenix.verify.bean;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * @description: 验真需要的发票基础信息
 */
@Data
@Accessors(chain = true)
public class VerifyInvoiceBean {

   private String invoiceCode;
   private String invoiceNo;
   private String paperDrewDate;
   private String amountWithoutTax;
   private String amountWithTax;
   private String checkCode;
   private String sellerTaxNo;
   private String invoiceType;
   private String verifyUserName;

   private Long verifyUserId;
   private Long groupId;

   private int verifyOrig;  //查验来源

}
