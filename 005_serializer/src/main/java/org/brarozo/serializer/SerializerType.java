package org.brarozo.serializer;

/**
 * Each constant names one encoding a Serializer can use, Jackson or Msgpack.
 */
public enum SerializerType
{
    Jackson,
    Msgpack
}
