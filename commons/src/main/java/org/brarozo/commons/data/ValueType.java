/*
 * Exposes one numeric value, with V bounded to subclasses of Number.
 */
package org.brarozo.commons.data;

/**
 *
 * 用于数值类枚举
 *
 */
public interface ValueType<V extends Number> {

     V getValue();

}
