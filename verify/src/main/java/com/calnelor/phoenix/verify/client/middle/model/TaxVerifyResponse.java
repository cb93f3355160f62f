package com.calnelor.phoenix.verify.client.middle.model;

import lombok.Data;

/**
 * Answer of the tax gateway to a verification task; result is the task id.
 */
@Data
public class TaxVerifyResponse {

    private String code;
    private String message;
    /**
     * Holds the task id as plain text, not a result object.
     */
    private String result;
}
