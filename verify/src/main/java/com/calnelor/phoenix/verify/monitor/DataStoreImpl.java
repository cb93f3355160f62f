/*
 * Implements DataStore on top of RedisUtil, storing maps under string keys with a fixed expiry and
 * deleting keys in bulk.
 */
package com.calnelor.phoenix.verify.monitor;

import com.calnelor.general.core.collect.DataStore;
import com.calnelor.phoenix.cache.util.RedisUtil;

import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class DataStoreImpl implements DataStore {
    private final RedisUtil redisUtil;

    @Override
    public int setMap(String key, Map<String, Object> map) {
        // The fixed expiry argument is passed to RedisUtil on every write, and its boolean result
        // is mapped to 1 or 0.
        boolean ret = redisUtil.set(key, map, 1209600L);
        return ret ? 1 : 0;
    }

    @Override
    public Map<String, Object> getMap(String key) {
        // This is an unchecked cast, so a non-map value stored under the key fails where the map
        // is used.
        return (Map<String, Object>) redisUtil.get(key);
    }

    @Override
    public void del(String... keys) {
        redisUtil.del(keys);
    }
}
