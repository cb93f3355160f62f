/*
 * Wraps a list of per-invoice verify statuses in a code-and-message envelope, with fluent setters
 * that return this so the result builds in one chained expression.
 */
package com.calnelor.phoenix.verify.client.model;

import java.util.List;

import lombok.Data;

/**
 * Result of the verify status query, one entry per requested invoice id.
 */
@Data
public class MsInvoiceVerifyStatusResult {

    private Integer code;
    private String message;
    private List<MsInvoiceVerifyStatus> result;

    public MsInvoiceVerifyStatusResult code(Integer code) {
        this.code = code;
        return this;
    }

    public MsInvoiceVerifyStatusResult message(String message) {
        this.message = message;
        return this;
    }

    /**
     * Stores the list reference as passed; the setter does not copy it.
     */
    public MsInvoiceVerifyStatusResult result(List<MsInvoiceVerifyStatus> result) {
        this.result = result;
        return this;
    }
}
