/*
 * Holds an invoice's elements as VryInvoiceDaoExt.selectNineEle reads them from its latest
 * successful verification. MsVryNineEleResult carries it.
 */
package com.calnelor.phoenix.verify.client.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * The nine elements of a verified invoice.
 */
@Data
public class MsVryNineEleModel {

    private String invoiceCode;
    private String invoiceNo;
    private String paperDrewDate;
    private BigDecimal amountWithoutTax;
    /**
     * taxAmount is a separate stored value and is not derived here from the two amounts.
     */
    private BigDecimal taxAmount;
    private BigDecimal amountWithTax;
    private String checkCode;
    private String sellerTaxNo;
    private String purchaserTaxNo;
}
