package com.calnelor.phoenix.verify.bean;

import lombok.Data;

/**
 * 导入错误bean
 */
@Data
public class ImportErrorBean {

    /**
     * 发票号码
     */
    private String invoiceNo;

    /**
     * 发票代码
     */
    private String invoiceCode;

    /**
     * 开票日期
     */
    private String paperDrewDate;

    /**
     * 金额
     */
    private String amountWithoutTax;

    /**
     * 校验码
     */
    private String checkCode;

    /**
     * 含税金额
     */
    private String amountWithTax;

    /**
     * 销方识别号
     */
    private String sellerTaxNo;

    /**
     * 备注
     */
    private String remark;

}
