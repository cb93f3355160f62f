// Stand-in for the maker's com.calnelor.xplat.logger.Tagger, written from its callers.
package com.calnelor.xplat.logger;

import java.util.Arrays;
import java.util.List;

/**
 * Tags of a log event, passed as a logger argument; a layout reads them from the event's
 * arguments, and toString renders them as "tags=[a, b]".
 */
public class Tagger {

    private final List<String> tags;

    private Tagger(String... tags) {
        this.tags = Arrays.asList(tags);
    }

    public static Tagger of(String... tags) {
        return new Tagger(tags);
    }

    public List<String> getTags() {
        return tags;
    }

    @Override
    public String toString() {
        return "tags=" + tags;
    }
}
