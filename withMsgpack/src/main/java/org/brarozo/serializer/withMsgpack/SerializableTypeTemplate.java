package org.brarozo.serializer.withMsgpack;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;

import org.msgpack.MessageTypeException;
import org.msgpack.packer.Packer;
import org.msgpack.template.AbstractTemplate;
import org.msgpack.unpacker.Unpacker;
import org.brarozo.commons.data.SerializableType;
import org.brarozo.commons.data.SerializableTypeUtils;

/**
 * <p>The present <code>SerializableTypeTemplate</code> class is intended to provide
 * an {@link Template Template} implementation customized for managing subclasses
 * of the {@link SerializableType SerializableType} class</p>
 *
 * @param <T> generic type for the class lookup up
 */
public class SerializableTypeTemplate<T extends SerializableType<?>> extends AbstractTemplate<T> {

    /**
     * The concrete subclass whose declared generic value type decides how read decodes the value.
     */
    private final Class<T> target;

    /**
     * <p>Initializes a new <code>SerializableTypeTemplate</code></p>
     *
     * @param target class to process
     */
    public SerializableTypeTemplate(Class<T> target) {
        this.target = target;
    }

    /**
     * <p>{@inheritDoc}</p>
     */
    @Override
    public void write(Packer pk, T target, boolean required) throws IOException {

        // Null becomes a nil entry only when the value is optional; a required null is rejected
        // instead.
        if (target == null) {
            if (required) {
                throw new MessageTypeException("Attempted to write null");
            }
            pk.writeNil();
            return;
        }

        // Only the wrapped value is written, not the wrapper, so the stored form is the same as
        // the plain value.
        pk.write(target.getValue());
    }

    /**
     * <p>Reads and returns the serialized instance of {@link SerializableType SerializableType}
     * subclass relative to the current location from the {@link Unpacker Unpacker} reader</p>
     *
     * <p>See {@link Template#read(Unpacker, Object, boolean) Template.read(Unpacker, Object, boolean)}
     * for further details</p>
     *
     * <p>{@inheritDoc}</p>
     */
    @Override
    public T read(Unpacker u, T to, boolean required) throws IOException {

        // An optional field may hold nil, which is consumed and read as null; for required fields
        // a nil reaches the type-specific read below.
        if (!required && u.trySkipNil()) {
            return null;
        }

        // The wrapper's generic value type selects the matching unpacker read, since the stored
        // data carries no class information.
        Class<?> genericType = SerializableTypeUtils.getGenericType(target);
        if (genericType.equals(String.class)) {
            return SerializableTypeUtils.valueOf(target, u.readString());
        } else if (genericType.equals(Integer.class)) {
            return SerializableTypeUtils.valueOf(target, u.readInt());
        } else if (genericType.equals(Long.class)) {
            return SerializableTypeUtils.valueOf(target, u.readLong());
        } else if (genericType.equals(BigInteger.class)) {
            return SerializableTypeUtils.valueOf(target, u.readBigInteger());
        } else if (genericType.equals(Double.class)) {
            return SerializableTypeUtils.valueOf(target, u.readDouble());
        } else if (genericType.equals(Float.class)) {
            return SerializableTypeUtils.valueOf(target, u.readFloat());
        } else if (genericType.equals(BigDecimal.class)) {
            // BigDecimal is read from a string, so it must have been written as one.
            return SerializableTypeUtils.valueOf(target, new BigDecimal(u.readString()));
        } else {
            // Any other value type (Boolean, Short, Byte, ...) is read through its registered
            // template, as write packed it.
            return SerializableTypeUtils.valueOf(target, u.read(genericType));
        }
    }
}
