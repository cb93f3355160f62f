// Stand-in for the maker's xplatframework class, written from its callers in verify.
package com.calnelor.xplatframework.model;

import lombok.Data;

/**
 * JSON body of the REST answers: code (OK = 1, Fail = -1), message and result.
 */
@Data
public class Response {
    public static final int OK = 1;
    public static final int Fail = -1;

    private int code;
    private String message;
    private Object result;

    public static Response from(int code, String message) {
        Response response = new Response();
        response.setCode(code);
        response.setMessage(message);
        return response;
    }

    public static Response ok(String message, Object result) {
        Response response = from(OK, message);
        response.setResult(result);
        return response;
    }
}
