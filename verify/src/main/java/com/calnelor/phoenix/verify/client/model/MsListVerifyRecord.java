/*
 * Plain Lombok holder for one verification record in the maintenance list. It holds the invoice
 * elements, the verification outcome, the owning group, the task and audit fields.
 * MsListVerifyRecordResult carries a page of these.
 */
package com.calnelor.phoenix.verify.client.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * Verify record of the maintenance list, copied by name from the invoice row.
 */
@Data
public class MsListVerifyRecord {

    private Long id;
    private String invoiceType;
    private String invoiceCode;
    private String invoiceNo;
    private String paperDrewDate;
    private BigDecimal amountWithoutTax;
    private BigDecimal amountWithTax;
    private String checkCode;
    private String sellerTaxNo;
    private String purchaserTaxNo;
    private Integer verifyStatus;
    private String verifyStatusDetail;
    private String verifyRemark;
    private Integer verifyOrig;
    /**
     * The group the verification ran under, matching VryInvoiceEntity.verifyGroupId.
     */
    private Long verifyGroupId;
    private Integer status;
    /**
     * Names the verification task, as VryInvoiceEntity.taskid does for its row.
     */
    private String taskid;
    private String createUserName;
    private Date createTime;
    private Date updateTime;
}
