/*
 * Adds serializers on top of the inherited deserializers, so one module writes the six java.time
 * types in the same patterns it reads them.
 */
package com.fasterxml.jackson.datatype.jsr310.ser;

import com.fasterxml.jackson.datatype.jsr310.deser.JavaTimeDeserializerModule;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.ZonedDateTime;

import org.brarozo.serializer.withJackson.SerializerSetting;

public class JavaTimeSerializerModule extends JavaTimeDeserializerModule {

    public JavaTimeSerializerModule(SerializerSetting settings) {
        // Runs first and registers the deserializers; the serializers below are then added to the
        // same module.
        super(settings);
        addSerializer(LocalDateTime.class, new LocalDateTimeSerializer(dateTimeFormatter("yyyy-MM-dd'T'HH:mm:ss.SSS")));
        addSerializer(LocalDate.class, new LocalDateSerializer(dateTimeFormatter("yyyy-MM-dd")));
        addSerializer(LocalTime.class, new LocalTimeSerializer(dateTimeFormatter("HH:mm:ss.SSS")));
        addSerializer(OffsetDateTime.class, new OffsetDateTimeSerializer(OffsetDateTimeSerializer.INSTANCE, null,
                dateTimeFormatter("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")));
        addSerializer(OffsetTime.class, new OffsetTimeSerializer(OffsetTimeSerializer.INSTANCE, null,
                dateTimeFormatter("HH:mm:ss.SSSXXX")));
        // The pattern holds an offset but no zone ID, so the output keeps only the offset, not the
        // region name.
        addSerializer(ZonedDateTime.class, new ZonedDateTimeSerializer(dateTimeFormatter("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")));
    }
}
