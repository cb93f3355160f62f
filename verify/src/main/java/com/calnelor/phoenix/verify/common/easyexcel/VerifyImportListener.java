/*
 * Reads imported verify rows one at a time, checks each one, and sorts it into a valid or an
 * invalid list while counting both. EasyExcel calls invoke for every parsed row.
 * checkImportInvoice rewrites the row's code and type and records any rejection reason in remark.
 * Counters and lists grow over the listener's life, so callers read the getters after the read
 * finishes.
 */
package com.calnelor.phoenix.verify.common.easyexcel;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.alibaba.fastjson.JSON;
import com.google.api.client.util.Lists;
import com.calnelor.phoenix.tools.enums.InvoiceTypeEnum;
import com.calnelor.phoenix.tools.util.NullableUtil;
import com.calnelor.phoenix.verify.common.constant.VryConstant;
import com.calnelor.phoenix.verify.common.tools.InvoiceUtils;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 监听读取excel中的文件
 */
public class VerifyImportListener extends AnalysisEventListener<VerifyImportBean> {

    private static final Logger log = LoggerFactory.getLogger(VerifyImportListener.class);

    /**
     * The constructor starts every counter at zero; after each invoke, rows equals validRows plus
     * invalidRows.
     */
    private Integer rows;

    private Integer validRows;

    private Integer invalidRows;

    private List<VerifyImportBean> validInvoices = Lists.newArrayList();

    private List<VerifyImportBean> invalidInvoices = Lists.newArrayList();

    public VerifyImportListener() {
        this.rows = 0;
        this.validRows = 0;
        this.invalidRows = 0;
    }

    /**
     * 这个每一条数据解析都会来调用
     *
     * @param data    one row value. Is is same as {@link AnalysisContext#readRowHolder()}
     * @param context analysis context
     */
    @Override
    public void invoke(VerifyImportBean data, AnalysisContext context) {
        log.info("解析到一条数据:{}", JSON.toJSONString(data));
        this.rows++;
        // Each row lands in exactly one list, and a rejected row carries its reason in remark.
        if(this.checkImportInvoice(data)){
            this.validRows++;
            validInvoices.add(data);
        }else{
            this.invalidRows++;
            invalidInvoices.add(data);
        }
    }

    @Override
    public void doAfterAllAnalysed(AnalysisContext context) {
        log.info("所有数据解析完成！");
    }

    /**
     * Rules in order: a blank number fails; an unrecognised code fails unless the number has 20
     * characters; then InvoiceUtils checks the fields, and any non-empty message fails the row.
     */
    private boolean checkImportInvoice(VerifyImportBean data){
        String invoiceCode = data.getInvoiceCode();
        String invoiceNo = data.getInvoiceNo();
        if (StringUtils.isEmpty(invoiceNo)) {
            data.setRemark("发票号码不能为空");
            return false;
        }

        InvoiceTypeEnum invoiceTypeEnum = InvoiceTypeEnum.fromMatchesInvoiceCode(invoiceCode);
        // Example: an unmatched code with a 19-character number fails here, while a 20-character
        // number lets the row continue with an empty type.
        if(invoiceTypeEnum == null && invoiceNo.length() != 20){
            data.setRemark("发票代码为空,或者格式有误");
            return false;
        }

        String invoiceType = "";
        if(invoiceTypeEnum != null){
            invoiceType = invoiceTypeEnum.value();
        }
        data.setInvoiceType(invoiceType);

        // Only a blank code with a 20-character number is replaced by the ALL_ELECTRIC_INVOICE
        // marker; a non-blank unmatched code is kept as typed.
        if (StringUtils.isEmpty(invoiceCode) && invoiceNo.length() == 20) {
            invoiceCode = VryConstant.ALL_ELECTRIC_INVOICE;
        }
        data.setInvoiceCode(invoiceCode);

        // Amounts are converted with BigDecimal.ZERO as the fallback, and the check uses the
        // possibly rewritten code and the resolved type.
        String checkMsg = InvoiceUtils.checkVerifyInvoice(invoiceCode, invoiceNo,
                data.getPaperDrewDate(), NullableUtil.toBigDecimalValue(data.getAmountWithoutTax(), BigDecimal.ZERO),
                data.getCheckCode(), invoiceType, data.getSellerTaxNo(), NullableUtil.toBigDecimalValue(data.getAmountWithTax(), BigDecimal.ZERO));
        if(StringUtils.isNotEmpty(checkMsg)){
            data.setRemark(checkMsg);
            return false;
        }

        return true;
    }

    public Integer getRows() {
        return rows;
    }

    public Integer getValidRows() {
        return validRows;
    }

    public Integer getInvalidRows() {
        return invalidRows;
    }

    public List<VerifyImportBean> getValidInvoices() {
        return validInvoices;
    }

    public List<VerifyImportBean> getInvalidInvoices() {
        return invalidInvoices;
    }
}
