package com.calnelor.phoenix.verify.client.model;

import lombok.Data;

/**
 * Open API OFD file verification request.
 */
@Data
public class MsOfdFileVerifyRequest {

    /**
     * Identifies the calling tenant and user for this verification.
     */
    private MsUserInfo userInfo;
    /**
     * base64 of the OFD file
     */
    private String fileEncode;
    private String customerNo;
}
