package com.calnelor.phoenix.verify.repository.model;

/** Criteria on vry_invoice_item; its id column holds the invoice id. */
public class VryInvoiceItemExample extends BaseExample<VryInvoiceItemExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria<Criteria> {
        /**
         * id holds the invoice id here, so this matches every item of one invoice, not a single
         * item.
         */
        public Criteria andIdEqualTo(Long value) { return add("id =", value, "id"); }
    }
}
