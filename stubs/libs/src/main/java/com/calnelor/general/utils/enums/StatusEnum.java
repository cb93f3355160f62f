// Stand-in for the maker's general-utils enum, written from its callers in verify.
package com.calnelor.general.utils.enums;

public enum StatusEnum {
    SUCCESS(1),
    FAILED(-1);

    private final Integer value;

    StatusEnum(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
