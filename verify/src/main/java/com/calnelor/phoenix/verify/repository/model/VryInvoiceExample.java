/*
 * Builds filter conditions on the vry_invoice table. Each Criteria method hands the inherited add
 * or between three things: a column name with its SQL operator, the value or values, and the
 * matching camelCase property name. It returns the Criteria it gets back, so calls chain. As the
 * maintenance listing shows when two filters are sent, conditions given together must all hold.
 * Text dates, decimal amounts and timestamps each get the exact-match or range operators a filter
 * on them needs.
 */
package com.calnelor.phoenix.verify.repository.model;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Criteria on vry_invoice. Besides the methods the code calls, Criteria declares the EqualTo, Like
 * (text columns), In (raw List) and Between methods that the maintenance filters reach by name
 * through OperationManagerHelpers, one per name, no overloads.
 */
public class VryInvoiceExample extends BaseExample<VryInvoiceExample.Criteria> {

    /**
     * Gives the generic base a fresh, empty Criteria of this table's type each time it is called.
     */
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    /**
     * The In methods take a raw List, so a list of any element type fits; the annotation only
     * silences the raw-type warning they raise.
     */
    @SuppressWarnings("rawtypes")
    public static class Criteria extends BaseCriteria<Criteria> {
        public Criteria andIdEqualTo(Long value) { return add("id =", value, "id"); }
        /**
         * taskid ties the record to its verification task: the maintenance tests join vry_task on
         * it and expect it to name the newest task after a re-verification.
         */
        public Criteria andTaskidEqualTo(String value) { return add("taskid =", value, "taskid"); }
        public Criteria andTaskidLike(String value) { return add("taskid like", value, "taskid"); }
        public Criteria andInvoiceCodeEqualTo(String value) { return add("invoice_code =", value, "invoiceCode"); }
        public Criteria andInvoiceCodeLike(String value) { return add("invoice_code like", value, "invoiceCode"); }
        public Criteria andInvoiceNoEqualTo(String value) { return add("invoice_no =", value, "invoiceNo"); }
        /**
         * The Like methods pass the value through unchanged, so any wildcards are added outside
         * this method; the maintenance like filter 4567 finds invoice numbers 12345678 and
         * 12345679.
         */
        public Criteria andInvoiceNoLike(String value) { return add("invoice_no like", value, "invoiceNo"); }
        public Criteria andInvoiceTypeEqualTo(String value) { return add("invoice_type =", value, "invoiceType"); }
        public Criteria andInvoiceTypeLike(String value) { return add("invoice_type like", value, "invoiceType"); }
        public Criteria andInvoiceTypeIn(List values) { return add("invoice_type in", values, "invoiceType"); }
        public Criteria andPaperDrewDateEqualTo(String value) { return add("paper_drew_date =", value, "paperDrewDate"); }
        public Criteria andPaperDrewDateLike(String value) { return add("paper_drew_date like", value, "paperDrewDate"); }
        /**
         * paper_drew_date is yyyyMMdd text, so these comparisons and the Between below compare
         * strings. They still order by date as long as every value is eight digits. A range from
         * 20240320 to 20240610 keeps both ends.
         */
        public Criteria andPaperDrewDateGreaterThanOrEqualTo(String value) { return add("paper_drew_date >=", value, "paperDrewDate"); }
        public Criteria andPaperDrewDateLessThanOrEqualTo(String value) { return add("paper_drew_date <=", value, "paperDrewDate"); }
        public Criteria andPaperDrewDateBetween(String value1, String value2) { return between("paper_drew_date between", value1, value2, "paperDrewDate"); }
        public Criteria andCheckCodeEqualTo(String value) { return add("check_code =", value, "checkCode"); }
        public Criteria andCheckCodeLike(String value) { return add("check_code like", value, "checkCode"); }
        public Criteria andAmountWithoutTaxEqualTo(BigDecimal value) { return add("amount_without_tax =", value, "amountWithoutTax"); }
        /**
         * SQL BETWEEN includes both ends: amountWithTax between 1000 and 1130 matches a record of
         * exactly 1130.00.
         */
        public Criteria andAmountWithoutTaxBetween(BigDecimal value1, BigDecimal value2) { return between("amount_without_tax between", value1, value2, "amountWithoutTax"); }
        public Criteria andAmountWithTaxEqualTo(BigDecimal value) { return add("amount_with_tax =", value, "amountWithTax"); }
        public Criteria andAmountWithTaxBetween(BigDecimal value1, BigDecimal value2) { return between("amount_with_tax between", value1, value2, "amountWithTax"); }
        public Criteria andSellerTaxNoEqualTo(String value) { return add("seller_tax_no =", value, "sellerTaxNo"); }
        public Criteria andSellerTaxNoLike(String value) { return add("seller_tax_no like", value, "sellerTaxNo"); }
        public Criteria andSellerNameEqualTo(String value) { return add("seller_name =", value, "sellerName"); }
        public Criteria andSellerNameLike(String value) { return add("seller_name like", value, "sellerName"); }
        public Criteria andPurchaserTaxNoEqualTo(String value) { return add("purchaser_tax_no =", value, "purchaserTaxNo"); }
        public Criteria andPurchaserTaxNoLike(String value) { return add("purchaser_tax_no like", value, "purchaserTaxNo"); }
        public Criteria andPurchaserNameEqualTo(String value) { return add("purchaser_name =", value, "purchaserName"); }
        public Criteria andPurchaserNameLike(String value) { return add("purchaser_name like", value, "purchaserName"); }
        public Criteria andStatusEqualTo(Integer value) { return add("status =", value, "status"); }
        /**
         * In SQL, status <> x also drops rows whose status is NULL, since the comparison is
         * unknown for them.
         */
        public Criteria andStatusNotEqualTo(Integer value) { return add("status <>", value, "status"); }
        public Criteria andStatusIn(List values) { return add("status in", values, "status"); }
        public Criteria andVerifyStatusEqualTo(Integer value) { return add("verify_status =", value, "verifyStatus"); }
        /**
         * verifyStatus has only EqualTo and In. A checkbox filter with values 1 and 3 arrives
         * here. A range filter on it finds no Between method and is refused as a conversion error.
         */
        public Criteria andVerifyStatusIn(List values) { return add("verify_status in", values, "verifyStatus"); }
        public Criteria andVerifyStatusDetailEqualTo(String value) { return add("verify_status_detail =", value, "verifyStatusDetail"); }
        public Criteria andVerifyStatusDetailLike(String value) { return add("verify_status_detail like", value, "verifyStatusDetail"); }
        public Criteria andVerifyStatusDetailIn(List values) { return add("verify_status_detail in", values, "verifyStatusDetail"); }
        public Criteria andVerifyOrigEqualTo(Integer value) { return add("verify_orig =", value, "verifyOrig"); }
        public Criteria andVerifyOrigIn(List values) { return add("verify_orig in", values, "verifyOrig"); }
        public Criteria andVerifyGroupIdEqualTo(Long value) { return add("verify_group_id =", value, "verifyGroupId"); }
        public Criteria andSpecialInvoiceFlagEqualTo(Integer value) { return add("special_invoice_flag =", value, "specialInvoiceFlag"); }
        public Criteria andSpecialInvoiceFlagIn(List values) { return add("special_invoice_flag in", values, "specialInvoiceFlag"); }
        public Criteria andCompareStatusEqualTo(Integer value) { return add("compare_status =", value, "compareStatus"); }
        public Criteria andCompareStatusIn(List values) { return add("compare_status in", values, "compareStatus"); }
        public Criteria andCheckTimeGreaterThanOrEqualTo(Date value) { return add("check_time >=", value, "checkTime"); }
        public Criteria andCheckTimeLessThanOrEqualTo(Date value) { return add("check_time <=", value, "checkTime"); }
        /**
         * The maintenance range filter sends check_time ends as epoch milliseconds. With both ends
         * inclusive, a range from a record's exact check time to one millisecond later still finds
         * it.
         */
        public Criteria andCheckTimeBetween(Date value1, Date value2) { return between("check_time between", value1, value2, "checkTime"); }
        public Criteria andDelFlagEqualTo(Integer value) { return add("del_flag =", value, "delFlag"); }
        public Criteria andCreateUserIdEqualTo(Long value) { return add("create_user_id =", value, "createUserId"); }
        public Criteria andCreateUserNameEqualTo(String value) { return add("create_user_name =", value, "createUserName"); }
        public Criteria andCreateUserNameLike(String value) { return add("create_user_name like", value, "createUserName"); }
        /**
         * create_time and update_time only have Between, so a filter on them can only be a range.
         */
        public Criteria andCreateTimeBetween(Date value1, Date value2) { return between("create_time between", value1, value2, "createTime"); }
        public Criteria andUpdateTimeBetween(Date value1, Date value2) { return between("update_time between", value1, value2, "updateTime"); }
    }
}
