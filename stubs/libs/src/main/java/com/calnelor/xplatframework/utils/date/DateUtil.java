// Stand-in for the maker's xplatframework class, written from its callers in verify.
package com.calnelor.xplatframework.utils.date;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;

public class DateUtil {

    public static Date now() {
        return new Date();
    }

    /** 00:00:00.000 of the day of date, in the default time zone. */
    public static Date getDayStart(Date date) {
        return Date.from(toLocalDate(date).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /** 23:59:59.999 of the day of date, in the default time zone. */
    public static Date getDayEnd(Date date) {
        return Date.from(toLocalDate(date).atTime(LocalTime.of(23, 59, 59, 999_000_000))
                .atZone(ZoneId.systemDefault()).toInstant());
    }

    /** "yyyy-MM-dd HH:mm:ss"; "" for null. */
    public static String dateToString(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    private static LocalDate toLocalDate(Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
