// Stand-in for the maker's phoenix-generator class, written from its callers in verify.
package com.calnelor.phoenix.generator;

import cn.hutool.core.lang.Snowflake;

import org.springframework.stereotype.Component;

/**
 * Unique, increasing primary keys (snowflake: time, worker id, sequence).
 */
@Component
public class IDGenerator {

    private final Snowflake snowflake = new Snowflake();

    public long nextId() {
        return snowflake.nextId();
    }
}
