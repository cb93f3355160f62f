// Stand-in for the maker's general-collect interface, written from its callers in verify.
package com.calnelor.general.core.collect;

import java.util.Map;

/**
 * Keeps the collected data of a request step until its response step (implemented by the service).
 */
public interface DataStore {

    int setMap(String key, Map<String, Object> map);

    Map<String, Object> getMap(String key);

    void del(String... keys);
}
