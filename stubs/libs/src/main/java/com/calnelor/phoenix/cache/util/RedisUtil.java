// Stand-in for the maker's phoenix-cache class, written from its callers in verify.
package com.calnelor.phoenix.cache.util;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.stereotype.Component;

/**
 * Redis values keep their Java type: keys are plain strings, values are Java-serialized.
 */
@Component
public class RedisUtil {
    private static final Logger log = LoggerFactory.getLogger(RedisUtil.class);

    private final RedisTemplate<String, Object> redisTemplate = new RedisTemplate<>();

    public RedisUtil(RedisConnectionFactory connectionFactory) {
        redisTemplate.setConnectionFactory(connectionFactory);
        redisTemplate.setKeySerializer(RedisSerializer.string());
        redisTemplate.setValueSerializer(RedisSerializer.java(getClass().getClassLoader()));
        redisTemplate.afterPropertiesSet();
    }

    public Object get(String key) {
        return redisTemplate.opsForValue().get(key);
    }

    /** Stores value for seconds; false when the write failed. */
    public boolean set(String key, Object value, long seconds) {
        try {
            redisTemplate.opsForValue().set(key, value, seconds, TimeUnit.SECONDS);
            return true;
        } catch (RuntimeException e) {
            log.error("redis set {} failed", key, e);
            return false;
        }
    }

    public void del(String... keys) {
        redisTemplate.delete(Arrays.asList(keys));
    }
}
