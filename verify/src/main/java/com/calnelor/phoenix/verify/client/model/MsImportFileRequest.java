package com.calnelor.phoenix.verify.client.model;

import lombok.Data;

/**
 * Stored import file to read and the operator.
 */
@Data
public class MsImportFileRequest {

    /**
     * The storage key of the uploaded import file, not a file name.
     */
    private String ossKey;
    private Long groupId;
    private Long operatorId;
    private String operatorName;
}
