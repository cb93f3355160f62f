/*
 * Row holder for vry_invoice. It is written and read through VryInvoiceDao and returned by
 * VryInvoiceDaoExt's failure and key queries. Fields map to columns one to one. The selective
 * insert and update write only non-null fields, so a field left null keeps its stored value on
 * update.
 */
package com.calnelor.phoenix.verify.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Table vry_invoice: one verified invoice per user. The id (from BaseEntity) is also the invoice
 * id of its item and vehicle rows; taskid links it to the latest vry_task.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class VryInvoiceEntity extends BaseEntity {
    private String taskid;
    private String invoiceCode;
    private String invoiceNo;
    private String invoiceType;
    /**
     * Kept as text, and InvoiceUtils accepts only yyyyMMdd before an invoice is sent for
     * verification.
     */
    private String paperDrewDate;
    private String checkCode;
    private BigDecimal amountWithoutTax;
    /**
     * Stored as its own column and not derived here from the other two amounts.
     */
    private BigDecimal taxAmount;
    private BigDecimal amountWithTax;
    private String taxRate;
    private String sellerId;
    private String sellerName;
    private String sellerTaxNo;
    private String sellerAddress;
    private String sellerTel;
    /**
     * The combined fields sit beside their split parts, and this class does not keep them in step.
     */
    private String sellerAddrTel;
    private String sellerBankName;
    private String sellerBankAccount;
    private String sellerBankNameAccount;
    private String purchaserId;
    private String purchaserName;
    private String purchaserTaxNo;
    private String purchaserAddress;
    private String purchaserTel;
    private String purchaserAddrTel;
    private String purchaserBankName;
    private String purchaserBankAccount;
    private String purchaserBankNameAccount;
    private String machineCode;
    private String cipherText;
    private String remark;
    private Integer status;
    /**
     * verifyStatus, verifyStatusDetail and verifyRemark together hold the outcome that the list
     * and record models copy out.
     */
    private Integer verifyStatus;
    private String verifyStatusDetail;
    private String verifyRemark;
    private Integer verifyOrig;
    /**
     * The group the verification ran under. MsListVerifyRecord carries the same field.
     */
    private Long verifyGroupId;
    private String verifyProperty;
    private Integer checkNumber;
    private Date checkTime;
    private Integer specialInvoiceFlag;
    private Integer saleListFlag;
    private String receivingClerk;
    private String cashiername;
    private String checkername;
    private String invoicername;
    private Integer provinceCode;
    private String provinceName;
    private String ofdUrl;
    /**
     * compareStatus and compareRemark pass through to MsListInvoiceMain under the same names.
     */
    private Integer compareStatus;
    private String compareRemark;
    private Integer channelType;
    private Integer opsFlag;
    private Integer delFlag;
    /**
     * Audit fields are plain columns and are not filled in by this class. With a selective update,
     * leaving them null keeps the stored values.
     */
    private Long createUserId;
    private String createUserName;
    private Date createTime;
    private Long updateUserId;
    private String updateUserName;
    private Date updateTime;
}
