/*
 * Builds exact-match conditions on vry_invoice_prompt by invoice number and code, group, creating
 * user and show status. Each is passed with its column, operator and property name to the
 * inherited add.
 */
package com.calnelor.phoenix.verify.repository.model;

/** Criteria on vry_invoice_prompt. */
public class VryInvoicePromptExample extends BaseExample<VryInvoicePromptExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        // Returns a new Criteria so chains built through the base get these prompt methods.
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria<Criteria> {
        public Criteria andInvoiceNoEqualTo(String value) { return add("invoice_no =", value, "invoiceNo"); }
        public Criteria andInvoiceCodeEqualTo(String value) { return add("invoice_code =", value, "invoiceCode"); }
        public Criteria andGroupIdEqualTo(Long value) { return add("group_id =", value, "groupId"); }
        public Criteria andCreateUserIdEqualTo(Long value) { return add("create_user_id =", value, "createUserId"); }
        public Criteria andShowStatusEqualTo(Integer value) { return add("show_status =", value, "showStatus"); }
    }
}
