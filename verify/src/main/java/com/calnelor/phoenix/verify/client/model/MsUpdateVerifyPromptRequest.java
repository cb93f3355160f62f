package com.calnelor.phoenix.verify.client.model;

import lombok.Data;

/**
 * Verify prompt to mark as shown.
 */
@Data
public class MsUpdateVerifyPromptRequest {

    /**
     * The prompt id, as returned in MsVerifyPromptResult.id.
     */
    private Long id;
}
