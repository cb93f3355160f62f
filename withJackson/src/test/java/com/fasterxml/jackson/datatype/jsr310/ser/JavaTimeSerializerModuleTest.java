/*
 * Registers JavaTimeSerializerModule with an empty SerializerSetting and round-trips each
 * java.time type through JSON. Writing must give the exact quoted text, and reading that text back
 * as the value's own class must give an equal value. A local date-time must also reject text that
 * carries an offset.
 */
package com.fasterxml.jackson.datatype.jsr310.ser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Map;

import org.brarozo.serializer.withJackson.SerializerSetting;
import org.junit.jupiter.api.Test;

class JavaTimeSerializerModuleTest {

    // Timestamps off, as in Spring Boot's mapper: with them on, ZonedDateTime is still written as a number.
    private final ObjectMapper mapper = new ObjectMapper().registerModule(new JavaTimeSerializerModule(new SerializerSetting()))
            .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);

    @Test
    void writesAndReadsEachTypeInItsPattern() throws Exception {
        // 120_000_000 nanoseconds is written as the three-digit fraction .120 in every pattern
        // below.
        LocalDateTime local = LocalDateTime.of(2026, 3, 1, 8, 5, 9, 120_000_000);
        // Offset date-times and zoned values are read back in the mapper's time zone, UTC.
        Map<Object, String> cases = Map.of(
                local, "\"2026-03-01T08:05:09.120\"",
                local.toLocalDate(), "\"2026-03-01\"",
                local.toLocalTime(), "\"08:05:09.120\"",
                local.atOffset(ZoneOffset.UTC), "\"2026-03-01T08:05:09.120Z\"",
                local.toLocalTime().atOffset(ZoneOffset.ofHours(2)), "\"08:05:09.120+02:00\"",
                local.atZone(ZoneId.of("UTC")), "\"2026-03-01T08:05:09.120Z\"");
        // Map.of has no fixed iteration order, so each case must pass on its own.
        for (Map.Entry<Object, String> c : cases.entrySet()) {
            assertEquals(c.getValue(), mapper.writeValueAsString(c.getKey()));
            // The value's runtime class is the target, so each type is read by its own
            // deserializer.
            assertEquals(c.getKey(), mapper.readValue(c.getValue(), c.getKey().getClass()));
        }
        // LocalDateTime has no offset field, so a trailing +02:00 is refused with a mapping
        // exception rather than dropped.
        assertThrows(JsonMappingException.class, () -> mapper.readValue("\"2026-03-01T08:05:09.120+02:00\"", LocalDateTime.class));
    }
}
