// Stand-in for the maker's com.calnelor.xplat.logger.Extender, written from its callers.
package com.calnelor.xplat.logger;

import java.util.Map;

/**
 * Extra fields of a log event, passed as a logger argument; a layout reads them from the
 * event's arguments, and toString renders them as "ext={key=value, ...}".
 */
public class Extender {

    private final Map<String, Object> ext;

    private Extender(Map<String, Object> ext) {
        this.ext = ext;
    }

    public static Extender of(Map<String, Object> ext) {
        return new Extender(ext);
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    @Override
    public String toString() {
        return "ext=" + ext;
    }
}
