// Stand-in for the maker's phoenix-tools enum, written from its callers in verify.
package com.calnelor.phoenix.tools.enums;

import com.calnelor.phoenix.tools.enums.base.IEnumStringValue;

/**
 * Result codes of the tax verification gateway.
 */
public enum TaxWareStatusEnum implements IEnumStringValue {
    /** verified (also the code of an accepted verification task) */
    VERIFY_SUCCESS("TXWRVC0001"),
    /** still verifying */
    VERIFY_ING("TXWRVC0002"),
    /** no such invoice */
    VERIFY_NO_INVOICE("TXWRVC0003"),
    /** the invoice exists but its data differ */
    VERIFY_NO_SAME("TXWRVC0004");

    private final String value;

    TaxWareStatusEnum(String value) {
        this.value = value;
    }

    @Override
    public String value() {
        return value;
    }
}
