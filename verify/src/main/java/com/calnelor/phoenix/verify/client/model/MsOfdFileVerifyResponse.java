package com.calnelor.phoenix.verify.client.model;

import lombok.Data;

/**
 * Result of an OFD file verification; code is the tax gateway's code.
 */
@Data
public class MsOfdFileVerifyResponse {

    /**
     * A String code, unlike the Integer codes of the other results.
     */
    private String code;
    private String message;
    private MsOfdHandleResult result;
}
