// Stand-in for the maker's purchaser-common class, written from its callers in verify.
package com.calnelor.purchaser.common.utils;

public class NumberUtils {

    /** True when id holds a key: not null and above 0. */
    public static boolean isEdit(Long id) {
        return id != null && id > 0;
    }
}
