// Stand-in for the maker's billing SDK class, written from its callers in verify.
package com.calnelor.billing.data.api.enums;

public enum SourceCode {
    HUA_RUN("huarun"),
    A_4("4.0");

    private final String description;

    SourceCode(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
