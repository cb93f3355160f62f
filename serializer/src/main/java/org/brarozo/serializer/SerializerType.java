package org.brarozo.serializer;

/**
 * Each constant names one encoding a Serializer can use, Jackson or Msgpack.
 * Reordering constants changes their ordinal() values and values() order.
 */
public enum SerializerType
{
    Jackson,
    Msgpack,
    MessagePack
}
