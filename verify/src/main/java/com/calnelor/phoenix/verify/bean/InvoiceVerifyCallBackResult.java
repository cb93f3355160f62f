package com.calnelor.phoenix.verify.bean;

import java.util.List;

import lombok.Data;

/**
 * 查验回调返回结果
 */
@Data
public class InvoiceVerifyCallBackResult {
    /**
     * 发票类型
     */
    private String invoiceType;

    /**
     * 发票主信息
     */
    private InvoiceMain invoiceMain;

    /**
     * 发票明细
     */
    private List<InvoiceDetail> invoiceDetails;


}
