// Stand-in for the maker's general-utils class, written from its callers in verify.
package com.calnelor.general.utils;

public class GeneralUtil {

    /** String.valueOf(value), null for null. */
    public static String asString(Object value) {
        return value == null ? null : String.valueOf(value);
    }
}
