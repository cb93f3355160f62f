/*
 * Holds one spreadsheet row for import verification; EasyExcel matches each column to a field by
 * the header text in @ExcelProperty, and Lombok generates the accessors.
 */
package com.calnelor.phoenix.verify.common.easyexcel;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import lombok.Data;

/**
 * excel导入查验实体类
 */
@Data
public class VerifyImportBean {
    @ExcelProperty(value = "发票代码")
    private String invoiceCode;

    @ExcelProperty(value = "发票号码")
    private String invoiceNo;

    @ExcelProperty(value = "开票日期")
    private String paperDrewDate;

    @ExcelProperty(value = "不含税金额")
    private String amountWithoutTax;

    @ExcelProperty(value = "校验码")
    private String checkCode;

    @ExcelProperty(value = "含税金额")
    private String amountWithTax;

    @ExcelProperty(value = "销方税号")
    private String sellerTaxNo;

    /**
     * Not read from the sheet; the import listener fills remark with the reason a row failed and
     * invoiceType with the resolved type.
     */
    @ExcelIgnore
    private String remark;

    @ExcelIgnore
    private String invoiceType;
}
