// Stand-in for the maker's phoenix-tools class, written from its callers in verify.
package com.calnelor.phoenix.tools.util;

import java.math.BigDecimal;

import org.springframework.stereotype.Component;

/**
 * Text to number conversions used by the mappers; blank or unparseable text gives null.
 */
@Component
public class CommonMapper {

    public BigDecimal stringToBigDecimal(String value) {
        return NullableUtil.toBigDecimalValue(value, null);
    }

    public Integer stringToInteger(String value) {
        return NullableUtil.toIntValue(value, null);
    }

    public Long stringToLong(String value) {
        return NullableUtil.toLongValue(value, null);
    }
}
