// Stand-in for the maker's phoenix-tools configuration, written from its callers in verify.
package com.calnelor.phoenix.tools.redisson;

/**
 * Imported through @EnablePurConfiguration. Nothing in verify uses a Redisson client, so it
 * defines no beans; Redis is reached through RedisUtil.
 */
public class RedissonConfiguration {
}
