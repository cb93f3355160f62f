/*
 * Registers deserializers for six java.time types, each parsing text with a fixed pattern built by
 * dateTimeFormatter, so a mapper given this module reads these values only in those exact layouts.
 * Subclasses complete the module, and the serializer module reuses the same patterns for writing.
 */
package com.fasterxml.jackson.datatype.jsr310.deser;

import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.datatype.jsr310.PackageVersion;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.brarozo.serializer.withJackson.SerializerSetting;

public abstract class JavaTimeDeserializerModule extends SimpleModule {

    public JavaTimeDeserializerModule(SerializerSetting settings) {
        super(PackageVersion.VERSION);
        // XXX reads an offset such as +01:00 or Z, and SSS expects exactly three fraction digits.
        addDeserializer(OffsetDateTime.class,
                InstantDeserializer.OFFSET_DATE_TIME.withDateFormat(dateTimeFormatter("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")));
        addDeserializer(ZonedDateTime.class,
                InstantDeserializer.ZONED_DATE_TIME.withDateFormat(dateTimeFormatter("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")));
        addDeserializer(LocalDateTime.class,
                LocalDateTimeDeserializer.INSTANCE.withDateFormat(dateTimeFormatter("yyyy-MM-dd'T'HH:mm:ss.SSS")));
        addDeserializer(LocalDate.class,
                LocalDateDeserializer.INSTANCE.withDateFormat(dateTimeFormatter("yyyy-MM-dd")));
        addDeserializer(LocalTime.class,
                LocalTimeDeserializer.INSTANCE.withDateFormat(dateTimeFormatter("HH:mm:ss.SSS")));
        addDeserializer(OffsetTime.class,
                OffsetTimeDeserializer.INSTANCE.withDateFormat(dateTimeFormatter("HH:mm:ss.SSSXXX")));
    }

    /**
     * Called from the constructor, so an override runs before a subclass's own fields are set.
     */
    protected DateTimeFormatter dateTimeFormatter(String pattern) {
        return DateTimeFormatter.ofPattern(pattern);
    }
}
