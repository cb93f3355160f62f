/*
 * Declares one operation that renders an object as text, which may throw IOException.
 */
package org.brarozo.serializer;

import java.io.IOException;

public interface StringSerializer
{
    public String serializeToString(Object o) throws IOException;
}
