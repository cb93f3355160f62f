// Stand-in for the maker's purchaser-common class, written from its callers in 002_verify.
package com.calnelor.purchaser.common.utils;

import org.springframework.beans.BeanUtils;
import org.springframework.util.ObjectUtils;

public class CommonUtils {

    /** True for null, an empty string, collection, map or array. */
    public static boolean isEmpty(Object value) {
        return ObjectUtils.isEmpty(value);
    }

    /** True when id holds a key: not null and above 0. */
    public static boolean isEdit(Long id) {
        return NumberUtils.isEdit(id);
    }

    /** Copies the properties of the same name and a compatible type from source to target. */
    public static void copyProperties(Object source, Object target) {
        BeanUtils.copyProperties(source, target);
    }
}
