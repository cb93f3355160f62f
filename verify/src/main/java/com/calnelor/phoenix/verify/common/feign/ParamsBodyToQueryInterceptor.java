package com.calnelor.phoenix.verify.common.feign;

import com.alibaba.fastjson.JSON;

import feign.Request;
import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.nio.charset.StandardCharsets;

/**
 * A GET request cannot carry a body: its JSON body fields become query parameters and the body is
 * dropped. Other requests are left as they are.
 */
public class ParamsBodyToQueryInterceptor implements RequestInterceptor {

    @Override
    public void apply(RequestTemplate template) {
        byte[] body = template.body();
        // A body that is not a JSON object, such as an array, makes parseObject throw.
        if (!Request.HttpMethod.GET.name().equals(template.method()) || body == null || body.length == 0) {
            return;
        }
        // Only top-level fields become parameters; a nested object or array is sent as its JSON
        // text, and null fields are dropped.
        JSON.parseObject(new String(body, StandardCharsets.UTF_8)).forEach((name, value) -> {
            if (value != null) {
                template.query(name, String.valueOf(value));
            }
        });
        template.body(null, StandardCharsets.UTF_8);
    }
}
