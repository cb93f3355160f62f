// Stand-in for the maker's xplatframework class, written from its callers in verify.
package com.calnelor.xplatframework.exception;

/**
 * SUCCESS shares the success code 1 of Response and of the other services' answers.
 */
public enum ResultCode {
    SUCCESS(1, "成功"),
    DATA_NOT_FOUND(404, "数据不存在");

    private final Integer code;
    private final String message;

    ResultCode(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer code() {
        return code;
    }

    public String message() {
        return message;
    }
}
