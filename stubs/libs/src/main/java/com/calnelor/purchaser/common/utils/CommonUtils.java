// Stand-in for the maker's purchaser-common class, written from its callers in verify.
package com.calnelor.purchaser.common.utils;

import java.beans.PropertyDescriptor;
import java.math.BigDecimal;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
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

    /**
     * Copies the properties of the same name and a compatible type from source to target; a number
     * goes into a text property of the same name as its plain text (amounts of an entity into a model).
     */
    public static void copyProperties(Object source, Object target) {
        BeanUtils.copyProperties(source, target);
        BeanWrapper from = new BeanWrapperImpl(source);
        BeanWrapper to = new BeanWrapperImpl(target);
        for (PropertyDescriptor p : to.getPropertyDescriptors()) {
            if (p.getPropertyType() == String.class && to.isWritableProperty(p.getName()) && from.isReadableProperty(p.getName())) {
                Object value = from.getPropertyValue(p.getName());
                if (value instanceof Number) {
                    to.setPropertyValue(p.getName(), value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString());
                }
            }
        }
    }
}
