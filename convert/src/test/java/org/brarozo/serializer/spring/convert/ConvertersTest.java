/*
 * Checks both converters on a sample enum and on null. Level converts to its Long and Channel to
 * its string. For null, the number converter gives 0 and the string converter gives null.
 */
package org.brarozo.serializer.spring.convert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.brarozo.commons.data.StringType;
import org.brarozo.commons.data.ValueType;
import org.junit.jupiter.api.Test;

class ConvertersTest {

    enum Level implements ValueType<Long> {
        HIGH;

        @Override
        public Long getValue() {
            // Every constant returns 3L, whatever its name, so HIGH converts to 3L.
            return 3L;
        }
    }

    enum Channel implements StringType {
        CLOUD;

        @Override
        public String getValue() {
            // The expected "cloud" comes from here, not from the constant name CLOUD.
            return "cloud";
        }
    }

    @Test
    void valueTypeToNumber() {
        ValueTypeToNumberConverter converter = new ValueTypeToNumberConverter();
        assertEquals(3L, converter.convert(Level.HIGH));
        assertEquals(0, converter.convert(null));
    }

    @Test
    void stringTypeToString() {
        StringTypeToStringConverter converter = new StringTypeToStringConverter();
        assertEquals("cloud", converter.convert(Channel.CLOUD));
        assertNull(converter.convert(null));
    }
}
