// Stand-in for the maker's phoenix-file class, written from its callers in verify.
package com.calnelor.phoenix.file.utils;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

public class DateUtils {
    private static final DateTimeFormatter DATE_TIME_19 = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Parses "yyyy-MM-dd HH:mm:ss"; throws DateTimeParseException for other text. */
    public static Date toDateTime19(String text) {
        return Date.from(LocalDateTime.parse(text, DATE_TIME_19).atZone(ZoneId.systemDefault()).toInstant());
    }
}
