/*
 * Wraps one list page with a code and message. Each fluent setter returns this, so
 * code(...).message(...).result(model) builds the answer in one chain.
 */
package com.calnelor.phoenix.verify.client.model;

import lombok.Data;

/**
 * Result of the invoice list query.
 */
@Data
public class MsListInvoiceResult {

    private Integer code;
    private String message;
    private MsListInvoiceModel result;

    public MsListInvoiceResult code(Integer code) {
        this.code = code;
        return this;
    }

    public MsListInvoiceResult message(String message) {
        this.message = message;
        return this;
    }

    public MsListInvoiceResult result(MsListInvoiceModel result) {
        this.result = result;
        return this;
    }
}
