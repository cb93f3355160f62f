/*
 * Feign error decoder that logs the method key, status and body of each failed response. It then
 * hands back the same exception Feign builds by default.
 */
package com.calnelor.phoenix.verify.config;

import feign.FeignException;
import feign.Response;
import feign.codec.ErrorDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turns a non-2xx answer into a FeignException carrying the status and the body.
 */
public class FeignErrorDecoder implements ErrorDecoder {

    private static final Logger log = LoggerFactory.getLogger(FeignErrorDecoder.class);

    @Override
    public Exception decode(String methodKey, Response response) {
        // errorStatus reads the response body into the exception, so contentUTF8 can still log it
        // after the stream is consumed.
        FeignException exception = FeignException.errorStatus(methodKey, response);
        log.error("{} status:{} body:{}", methodKey, response.status(), exception.contentUTF8());
        // Returned rather than thrown, so Feign throws it to the caller of the client method.
        return exception;
    }
}
