/*
 * Wraps a list of template entries in a code-and-message envelope, with fluent setters that return
 * this so the result builds in one chained expression.
 */
package com.calnelor.phoenix.verify.client.model;

import java.util.List;

import lombok.Data;

/**
 * Result of the import template query.
 */
@Data
public class MsExportTemplateResult {

    private Integer code;
    private String message;
    private List<MsExportTemplateModel> result;

    public MsExportTemplateResult code(Integer code) {
        this.code = code;
        return this;
    }

    public MsExportTemplateResult message(String message) {
        this.message = message;
        return this;
    }

    /**
     * Stores the list reference as passed without copying it, so later changes to that list show
     * in the result.
     */
    public MsExportTemplateResult result(List<MsExportTemplateModel> result) {
        this.result = result;
        return this;
    }
}
