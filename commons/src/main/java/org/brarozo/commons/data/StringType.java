/*
 * Enums implementing it expose a string through getValue.
 */
package org.brarozo.commons.data;

/**
 *
 * 用于字符串类枚举
 *
 */
public interface StringType {

     String getValue();

}
