package com.calnelor.phoenix.verify.bean;

import lombok.Data;

/**
 * Body of the gateway's SQS verification callback; result is the result object as JSON text.
 */
@Data
public class InvoiceVerifyCallBackResponse {

    private String taskId;

    private String code;

    private String message;

    /**
     * Holds JSON text, not an object, so it must be parsed before its fields can be read.
     */
    private String result;
}
