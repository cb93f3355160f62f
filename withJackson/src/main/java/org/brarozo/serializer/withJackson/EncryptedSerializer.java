/*
 * Declares an empty class with no fields or methods.
 */
package org.brarozo.serializer.withJackson;

public class EncryptedSerializer {
}
