// Stand-in for the maker's general-utils class, written from its callers in verify.
package com.calnelor.general.utils.json;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class JsonUtil {

    /** The JSON object text as a map; an empty map for null or blank text. */
    public static Map<String, Object> toMap(String json) {
        if (json == null || json.trim().isEmpty()) {
            return new HashMap<>();
        }
        return JSON.parseObject(json);
    }

    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }
}
