/*
 * Wraps batch counts in a code-and-message envelope. The fluent setters return this, so a result
 * builds in one expression, e.g. new MsBatchVerifyResult().code(c).message(m).result(main).
 */
package com.calnelor.phoenix.verify.client.model;

import lombok.Data;

/**
 * Result of a batch operation: counts of total, success and fail.
 */
@Data
public class MsBatchVerifyResult {

    private Integer code;
    private String message;
    private MsBatchVerifyMain result;

    public MsBatchVerifyResult code(Integer code) {
        this.code = code;
        return this;
    }

    public MsBatchVerifyResult message(String message) {
        this.message = message;
        return this;
    }

    public MsBatchVerifyResult result(MsBatchVerifyMain result) {
        this.result = result;
        return this;
    }
}
