/*
 * Wraps the nine-element lookup with a code and message. Each fluent setter returns this, so
 * code(...).message(...).result(model) builds the answer in one chain.
 */
package com.calnelor.phoenix.verify.client.model;

import lombok.Data;

/**
 * Result of the nine-element query.
 */
@Data
public class MsVryNineEleResult {

    private Integer code;
    private String message;
    private MsVryNineEleModel result;

    public MsVryNineEleResult code(Integer code) {
        this.code = code;
        return this;
    }

    public MsVryNineEleResult message(String message) {
        this.message = message;
        return this;
    }

    public MsVryNineEleResult result(MsVryNineEleModel result) {
        this.result = result;
        return this;
    }
}
