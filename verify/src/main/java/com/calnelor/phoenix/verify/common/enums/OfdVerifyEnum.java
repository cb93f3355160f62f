/*
 * Lists the two signature-check modes, each exposed through value() as a string code.
 */
package com.calnelor.phoenix.verify.common.enums;

import com.calnelor.phoenix.tools.enums.base.IEnumStringValue;

/**
 * 验签方式
 */

public enum OfdVerifyEnum implements IEnumStringValue {

    ONLY_SIGN("1"),

    SIGN_AND_VERIFY("2");


    private final String value;

    private OfdVerifyEnum(String value) {
        this.value = value;
    }

    @Override
    public String value() {
        return value;
    }
}
