// Stand-in for the maker's purchaser-common class, written from its callers in verify.
package com.calnelor.purchaser.common.utils;

import java.util.ArrayList;
import java.util.List;

public class BeanUtils {

    /** A new type instance per element of source, with the properties copied from it. */
    public static <T> List<T> copyList(List<?> source, Class<T> type) {
        List<T> list = new ArrayList<>(source.size());
        for (Object element : source) {
            T target = org.springframework.beans.BeanUtils.instantiateClass(type);
            org.springframework.beans.BeanUtils.copyProperties(element, target);
            list.add(target);
        }
        return list;
    }
}
