/*
 * Wraps one invoice head and its items in a code-and-message envelope. The fluent setters return
 * this, so a result builds as new MsInvoiceDetailsResult().code(c).message(m).result(details).
 */
package com.calnelor.phoenix.verify.client.model;

import lombok.Data;

/**
 * Result of the invoice detail query.
 */
@Data
public class MsInvoiceDetailsResult {

    private Integer code;
    private String message;
    private MsInvoiceDetails result;

    public MsInvoiceDetailsResult code(Integer code) {
        this.code = code;
        return this;
    }

    public MsInvoiceDetailsResult message(String message) {
        this.message = message;
        return this;
    }

    public MsInvoiceDetailsResult result(MsInvoiceDetails result) {
        this.result = result;
        return this;
    }
}
