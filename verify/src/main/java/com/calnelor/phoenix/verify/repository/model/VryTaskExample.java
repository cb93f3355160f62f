/*
 * Builds conditions on vry_task: exact matches on task and invoice identity and on the verify,
 * handle and message-queue status columns. It also offers In lists on type and origin and an
 * inclusive range on the handle result time. Each condition goes to the inherited add or between
 * with its property name.
 */
package com.calnelor.phoenix.verify.repository.model;

import java.util.Date;
import java.util.List;

/** Criteria on vry_task. */
public class VryTaskExample extends BaseExample<VryTaskExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria<Criteria> {
        public Criteria andTaskidEqualTo(String value) { return add("taskid =", value, "taskid"); }
        /**
         * taskid <> also drops rows whose taskid is NULL, following SQL comparison rules.
         */
        public Criteria andTaskidNotEqualTo(String value) { return add("taskid <>", value, "taskid"); }
        public Criteria andInvoiceCodeEqualTo(String value) { return add("invoice_code =", value, "invoiceCode"); }
        public Criteria andInvoiceNoEqualTo(String value) { return add("invoice_no =", value, "invoiceNo"); }
        /**
         * Unlike the invoice criteria, these In methods take typed lists: String for invoice types
         * and Integer for origins.
         */
        public Criteria andInvoiceTypeIn(List<String> values) { return add("invoice_type in", values, "invoiceType"); }
        public Criteria andVerifyOrigIn(List<Integer> values) { return add("verify_orig in", values, "verifyOrig"); }
        public Criteria andVerifyStatusEqualTo(Integer value) { return add("verify_status =", value, "verifyStatus"); }
        public Criteria andHandleFlagEqualTo(Integer value) { return add("handle_flag =", value, "handleFlag"); }
        public Criteria andHandleResultFlagEqualTo(Integer value) { return add("handle_result_flag =", value, "handleResultFlag"); }
        public Criteria andHandleResultTimeBetween(Date value1, Date value2) { return between("handle_result_time between", value1, value2, "handleResultTime"); }
        public Criteria andMqStatusEqualTo(Integer value) { return add("mq_status =", value, "mqStatus"); }
    }
}
