package org.brarozo.serializer;

/**
 * Reordering constants changes their ordinal() values and values() order.
 */
public enum SerializerType {

    Jackson,
    Msgpack,
    MessagePack;
}
