/*
 * Holds one invoice's details along with operator and request context. Lombok generates accessors,
 * equals, hashCode, toString and the only constructor, which takes all nineteen fields in
 * declaration order.
 */
package com.calnelor.phoenix.verify.bean;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ProcesserBean {
    private String invoiceCode;
    private String invoiceNo;
    private String paperDrewDate;
    private BigDecimal amountWithoutTax;
    private String checkCode;
    private String invoiceType;
    private int channelType;
    private int verifyOrig;
    private int todayNums;
    private Long operatorId;
    private String operatorName;
    private String token;
    private Long verifyGroupId;
    /**
     * The all-args constructor assigns this field from its argument, so the 0 here is replaced by
     * whatever is passed, null included.
     */
    private Integer opsFlag = 0;
    private String customerNo;
    private String sellerTaxNo;
    private BigDecimal amountWithTax;
    private String fileUrl;
    private String verifyProperty;
}
