package com.calnelor.phoenix.verify.common.exception;

/**
 * Unchecked exception carrying a response code; MyExceptionHandler reports it in the Response body.
 */
public class MyException extends RuntimeException {

    /**
     * Final, so the code set at construction is the one the handler reports.
     */
    private final int code;

    public MyException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
