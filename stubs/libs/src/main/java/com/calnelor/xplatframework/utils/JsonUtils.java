// Stand-in for the maker's xplatframework class, written from its callers in verify.
package com.calnelor.xplatframework.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

    public static String writeObjectToFastJson(Object object) {
        return JSON.toJSONString(object);
    }
}
