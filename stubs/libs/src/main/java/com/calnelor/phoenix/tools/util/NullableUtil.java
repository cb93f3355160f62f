// Stand-in for the maker's phoenix-tools class, written from its callers in verify.
package com.calnelor.phoenix.tools.util;

import java.math.BigDecimal;

/**
 * Conversions that give the default when the value is null or cannot be converted.
 */
public class NullableUtil {

    public static String toStringValue(Object value, String defaultValue) {
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        return value == null ? defaultValue : value.toString();
    }

    public static Integer toIntValue(Object value, Integer defaultValue) {
        BigDecimal number = toBigDecimalValue(value, null);
        return number == null ? defaultValue : Integer.valueOf(number.intValue());
    }

    public static Long toLongValue(Object value, Long defaultValue) {
        BigDecimal number = toBigDecimalValue(value, null);
        return number == null ? defaultValue : Long.valueOf(number.longValue());
    }

    public static BigDecimal toBigDecimalValue(Object value, BigDecimal defaultValue) {
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value == null) {
            return defaultValue;
        }
        try {
            return new BigDecimal(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
