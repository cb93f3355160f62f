/*
 * Declares how objects become bytes, either returned or written to a stream, and how bytes are
 * read back as a requested class.
 */
package org.brarozo.serializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface Serializer
{
    public byte[] serialize(Object o) throws IOException;
    public void serialize(Object o, OutputStream oStream) throws IOException;
    public <T> T deserialize(Class<T> clazz, byte[] bts) throws IOException;
    /**
     * Reads only the len bytes starting at offset in bts.
     */
    public <T> T deserialize(Class<T> clazz, byte[] bts, int offset, int len) throws IOException;
    public <T> T deserialize(Class<T> clazz, InputStream iStream) throws IOException;
}
