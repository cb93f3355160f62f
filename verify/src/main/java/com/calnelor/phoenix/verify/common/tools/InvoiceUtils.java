/*
 * Validates an invoice's elements before verification and returns a message instead of throwing.
 * checkVerifyInvoice tests the number, the code and the date in that order. It then tests the
 * elements that getVerifyNeedElementByCode picks for the code's type, and isAllEle decides whether
 * a bad code may be let through.
 */
package com.calnelor.phoenix.verify.common.tools;

import com.calnelor.phoenix.tools.enums.InvoiceTypeEnum;
import com.calnelor.phoenix.verify.common.constant.VerifyStatus;
import com.calnelor.phoenix.verify.common.constant.VryConstant;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import org.apache.commons.lang3.StringUtils;

/**
 * Checks that an invoice carries the elements its type needs for verification: all-electric
 * invoices (code "" or "全电发票", 20-character number) the amount with tax and seller tax number,
 * special/vehicle/transport types the amount without tax, normal/electronic/roll/toll types the
 * last six digits of the check code.
 */
public class InvoiceUtils {

    /**
     * Same check with no tenant id.
     */
    public static String checkVerifyInvoice(String invoiceCode, String invoiceNo, String paperDrewDate, BigDecimal amountWithoutTax,
                                            String checkCode, String invoiceType, String sellerTaxNo, BigDecimal amountWithTax) {
        return checkVerifyInvoice(null, invoiceCode, invoiceNo, paperDrewDate, amountWithoutTax, checkCode, invoiceType, sellerTaxNo, amountWithTax);
    }

    /**
     * Returns "" when the invoice can be sent for verification, otherwise the reason it cannot.
     */
    public static String checkVerifyInvoice(Long tenantId, String invoiceCode, String invoiceNo, String paperDrewDate, BigDecimal amountWithoutTax,
                                            String checkCode, String invoiceType, String sellerTaxNo, BigDecimal amountWithTax) {
        if (StringUtils.isEmpty(invoiceNo)) {
            return "发票号码不能为空";
        }
        // A code matching no invoice type is rejected unless the invoice is all-electric. For
        // example, an empty code with a 20-character number passes here without any type lookup
        // deciding it.
        if (!isAllEle(invoiceCode, invoiceNo) && InvoiceTypeEnum.fromMatchesInvoiceCode(invoiceCode) == null) {
            return VerifyStatus.INVALID_INVOICECODE.message();
        }
        // Gives NEED_AMOUNT_TAXNO for an empty or all-electric code even when the number is not 20
        // characters. A code that passed the check above but matches no type gives null, so no
        // element rule below applies to it.
        String needElement = getVerifyNeedElementByCode(invoiceCode);
        if (StringUtils.isEmpty(paperDrewDate)) {
            return "开票日期不能为空";
        }
        // BASIC_ISO_DATE parses strictly, so a dashed yyyy-MM-dd form fails, and so does a day
        // that does not exist in its month.
        try {
            LocalDate.parse(paperDrewDate, DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            return "开票日期格式有误,应为yyyyMMdd";
        }
        // ALL_NEED turns on both the amount check and the check-code check.
        boolean needAmount = VryConstant.NEED_AMOUNT.equals(needElement) || VryConstant.ALL_NEED.equals(needElement);
        boolean needCheckCode = VryConstant.NEED_CHECKCODE.equals(needElement) || VryConstant.ALL_NEED.equals(needElement);
        // A zero amount counts as missing. signum ignores scale, so 0.00 is rejected too.
        if (needAmount && (amountWithoutTax == null || amountWithoutTax.signum() == 0)) {
            return "不含税金额不能为空";
        }
        // The code is trimmed first, and StringUtils.length(null) is 0. So a null code fails, and
        // so does " 12345 " with five digits.
        if (needCheckCode && StringUtils.length(StringUtils.trim(checkCode)) < 6) {
            return "校验码不能少于6位";
        }
        // Only the all-electric element set requires the with-tax amount and the seller tax
        // number. For other types these two values are not looked at.
        if (VryConstant.NEED_AMOUNT_TAXNO.equals(needElement)) {
            if (amountWithTax == null || amountWithTax.signum() == 0) {
                return "含税金额不能为空";
            }
            if (StringUtils.isBlank(sellerTaxNo)) {
                return "销方税号不能为空";
            }
        }
        // An empty string signals that every check passed.
        return "";
    }

    /**
     * One of VryConstant.NEED_*, or null for a code that matches no invoice type.
     */
    public static String getVerifyNeedElementByCode(String invoiceCode) {
        // An empty code or the all-electric marker maps straight to NEED_AMOUNT_TAXNO without
        // consulting the type lookup.
        if (StringUtils.isEmpty(invoiceCode) || VryConstant.ALL_ELECTRIC_INVOICE.equals(invoiceCode)) {
            return VryConstant.NEED_AMOUNT_TAXNO;
        }
        InvoiceTypeEnum invoiceType = InvoiceTypeEnum.fromMatchesInvoiceCode(invoiceCode);
        if (invoiceType == null) {
            return null;
        }
        // NORMAL, ELECTRONIC, NORMAL_ROLL and TRAFFIC need the check code. Every other matched
        // type falls to NEED_AMOUNT. ALL_NEED is never returned here.
        switch (invoiceType) {
            case NORMAL:
            case ELECTRONIC:
            case NORMAL_ROLL:
            case TRAFFIC:
                return VryConstant.NEED_CHECKCODE;
            default:
                return VryConstant.NEED_AMOUNT;
        }
    }

    /**
     * Both parts must hold. A marker code with a 19-character number is not all-electric, and a
     * null number is rejected before length is called.
     */
    public static boolean isAllEle(String invoiceCode, String invoiceNo) {
        return (StringUtils.isEmpty(invoiceCode) || VryConstant.ALL_ELECTRIC_INVOICE.equals(invoiceCode))
                && invoiceNo != null && invoiceNo.length() == 20;
    }
}
