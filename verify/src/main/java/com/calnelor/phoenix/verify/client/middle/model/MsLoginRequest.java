package com.calnelor.phoenix.verify.client.middle.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Login body for the gateway; Gson writes the field names as they are.
 */
@Data
@AllArgsConstructor
public class MsLoginRequest {

    /**
     * Field names become the JSON keys, so renaming them changes the login body.
     */
    private String clientId;
    private String secret;
}
