package com.calnelor.phoenix.verify.client.model;

import java.util.List;

import lombok.Data;

/**
 * Stored OFD or zip file to verify and the user.
 */
@Data
public class MsBatchUploadOfdRequest {

    private MsUserInfo userInfo;
    /**
     * A list, and each entry names one stored OFD or zip file.
     */
    private List<String> ossUrl;
}
