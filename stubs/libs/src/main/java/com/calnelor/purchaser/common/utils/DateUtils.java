// Stand-in for the maker's purchaser-common class, written from its callers in verify.
package com.calnelor.purchaser.common.utils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class DateUtils {
    private static final DateTimeFormatter MSEL_17 = DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS");

    /** The current time as "yyyyMMddHHmmssSSS". */
    public static String curDateMselStr17() {
        return LocalDateTime.now().format(MSEL_17);
    }
}
