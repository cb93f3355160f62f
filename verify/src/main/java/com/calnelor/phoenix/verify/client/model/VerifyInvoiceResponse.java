package com.calnelor.phoenix.verify.client.model;

import lombok.Data;

/**
 * Answer of the open verification API; result is the verified invoice's id, taskId the tax task.
 */
@Data
public class VerifyInvoiceResponse {

    private Integer code;
    private String message;
    private Object result;
    private String taskId;

    /**
     * Leaves result and taskId null, for answers that carry only a code and a message.
     */
    public static VerifyInvoiceResponse from(Integer code, String message) {
        return from(code, message, null, null);
    }

    /**
     * result is typed Object, so the id keeps whatever numeric type the caller passes in.
     */
    public static VerifyInvoiceResponse from(Integer code, String message, Object result, String taskId) {
        VerifyInvoiceResponse response = new VerifyInvoiceResponse();
        response.setCode(code);
        response.setMessage(message);
        response.setResult(result);
        response.setTaskId(taskId);
        return response;
    }
}
