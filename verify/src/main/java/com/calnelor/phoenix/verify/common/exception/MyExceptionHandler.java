/*
 * Turns any MyException thrown from a controller into a Response built from its code and message.
 * The response is sent with HTTP status 200, so the failure shows only in the response body.
 */
package com.calnelor.phoenix.verify.common.exception;

import com.calnelor.xplatframework.model.Response;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@ControllerAdvice
public class MyExceptionHandler {

    @ExceptionHandler(MyException.class)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public Response exceptionHandler(MyException exception) {

        return Response.from(exception.getCode(), exception.getMessage());
    }

}
