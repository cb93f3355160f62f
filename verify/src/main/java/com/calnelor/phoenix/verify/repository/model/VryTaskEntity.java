package com.calnelor.phoenix.verify.repository.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * Table vry_task: one row per verification request. id is the task's own key; the invoice is
 * found through taskid. invoiceCode..channelType are filled by copying the ProcesserBean, so
 * they keep its property names.
 */
@Data
public class VryTaskEntity {
    /**
     * Drawn fresh from IDGenerator on every request, so a resend inserts a new task row instead of
     * updating the previous one.
     */
    private Long id;
    /**
     * Empty at insert. The update after the remote reply fills it with the remote result.
     */
    private String taskid;
    private String customerNo;
    private String invoiceCode;
    private String invoiceNo;
    private String invoiceType;
    private String paperDrewDate;
    private String checkCode;
    private BigDecimal amountWithoutTax;
    private Integer channelType;
    private Integer verifyOrig;
    private Integer verifyStatus;
    private String verifyRemark;
    private Date verifyResultTime;
    private Integer handleFlag;
    private String handleRemark;
    private Date handleTime;
    private Integer handleResultFlag;
    private String handleResultRemark;
    private Date handleResultTime;
    /**
     * Set to MQ_OUT on insert, and the update path leaves it unchanged.
     */
    private Integer mqStatus;
    /**
     * Set only on update, to the request's todayNums plus one.
     */
    private Integer todayVerifyNums;
    private Long tenantId;
    private Long createUserId;
    private String createUserName;
    private Date createTime;
}
