/*
 * Holds the counts of a batch operation. Its fluent setters return the instance so they chain, for
 * example new MsBatchVerifyMain().total(3).success(2).fail(1).
 */
package com.calnelor.phoenix.verify.client.model;

import lombok.Data;

/**
 * Counts of a batch operation.
 */
@Data
public class MsBatchVerifyMain {

    private Integer total;
    private Integer success;
    private Integer fail;

    /**
     * Stores the value as given; no setter checks one count against the others.
     */
    public MsBatchVerifyMain total(Integer total) {
        this.total = total;
        return this;
    }

    public MsBatchVerifyMain success(Integer success) {
        this.success = success;
        return this;
    }

    public MsBatchVerifyMain fail(Integer fail) {
        this.fail = fail;
        return this;
    }
}
