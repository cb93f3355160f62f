package org.brarozo.commons.data;

/**
 * Wraps one value of type V; serializers store only that value, not the wrapper.
 */
public abstract class SerializableType<V> {

    /**
     * Kept as given, null included; getValue returns it unchanged.
     */
    private final V value;

    protected SerializableType(V value) {
        this.value = value;
    }

    public V getValue() {
        return value;
    }

}
