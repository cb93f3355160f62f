package com.calnelor.phoenix.verify.client.middle.model;

import lombok.Data;

/**
 * Gateway login answer: code 1 means success and data then holds the token.
 */
@Data
public class MsResponse {

    private Integer code;
    /**
     * Holds the token only when code is 1.
     */
    private String data;
}
