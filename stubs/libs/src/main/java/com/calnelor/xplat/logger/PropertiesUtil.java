// Stand-in for the maker's com.calnelor.xplat.logger.PropertiesUtil, written from its callers.
package com.calnelor.xplat.logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class PropertiesUtil {

    /**
     * Reads key from the classpath properties file resource (e.g. "/tracker.properties");
     * null when the file or the key is missing.
     */
    public static String getString(String resource, String key) {
        try (InputStream in = PropertiesUtil.class.getResourceAsStream(resource)) {
            if (in == null) {
                return null;
            }
            Properties properties = new Properties();
            properties.load(in);
            return properties.getProperty(key);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
