/*
 * Checks that MessagePackFactory.create gives a MessagePack that packs SerializableType wrappers
 * as their plain values. Invoice holds wrappers and Plain holds raw fields in the same order. Both
 * must serialize to identical bytes, and the bytes must read back into wrappers with the same
 * values. An unset optional field must pack as nil and come back null.
 */
package org.brarozo.serializer.withMsgpack;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.List;

import org.brarozo.commons.data.SerializableType;
import org.brarozo.commons.data.annotation.Create;
import org.junit.jupiter.api.Test;
import org.msgpack.MessagePack;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.Optional;

class MessagePackFactoryTest {

    public static class Code extends SerializableType<String> {
        private Code(String value) {
            super(value);
        }

        @Create
        public static Code of(String value) {
            return new Code(value);
        }
    }

    /**
     * Count, Id, Amount and Paid each wrap a different value type: Integer, Long, BigDecimal and
     * Boolean.
     */
    public static class Count extends SerializableType<Integer> {
        public Count(Integer value) {
            super(value);
        }
    }

    public static class Id extends SerializableType<Long> {
        public Id(Long value) {
            super(value);
        }
    }

    public static class Amount extends SerializableType<BigDecimal> {
        public Amount(BigDecimal value) {
            super(value);
        }
    }

    public static class Paid extends SerializableType<Boolean> {
        public Paid(Boolean value) {
            super(value);
        }
    }

    @Message
    public static class Invoice {
        public Code code;
        public Count count;
        public Paid paid;
        public Id id;
        public Amount amount;
        @Optional
        public Code remark;
    }

    @Message
    public static class Plain {
        public String code;
        public Integer count;
        public Boolean paid;
        public Long id;
        public BigDecimal amount;
        @Optional
        public String remark;
    }

    @Test
    void packsWrappersAsPlainValues() throws Exception {
        // msgpack 0.6's javassist template builder cannot define classes on Java 17; use its reflection builder.
        System.setProperty("msgpack.dynamic-codegen.enabled", "false");
        MessagePack msgpack = MessagePackFactory.create();
        Invoice invoice = new Invoice();
        invoice.code = Code.of("044031900111");
        invoice.count = new Count(3);
        invoice.paid = new Paid(true);
        // 9_000_000_000 is beyond the int range, so the wrapped value must be packed as a 64-bit
        // long.
        invoice.id = new Id(9_000_000_000L);
        // BigDecimal equality includes scale, so 12.50 must come back with two decimal places, not
        // as 12.5.
        invoice.amount = new Amount(new BigDecimal("12.50"));
        Plain plain = new Plain();
        plain.code = "044031900111";
        plain.count = 3;
        plain.paid = true;
        plain.id = 9_000_000_000L;
        plain.amount = new BigDecimal("12.50");

        byte[] bytes = msgpack.write(invoice);

        // Byte equality shows the wrappers add no structure of their own.
        assertArrayEquals(msgpack.write(plain), bytes);
        // remark was never set, so element 5 of the packed array is nil.
        assertTrue(msgpack.read(bytes).asArrayValue().get(5).isNilValue());
        Invoice back = msgpack.read(bytes, Invoice.class);
        assertEquals(List.of("044031900111", 3, true, 9_000_000_000L, new BigDecimal("12.50")),
                List.of(back.code.getValue(), back.count.getValue(), back.paid.getValue(), back.id.getValue(),
                        back.amount.getValue()));
        // A nil remark is read as null, not as a wrapper around null.
        assertNull(back.remark);
    }
}
