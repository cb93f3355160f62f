package com.calnelor.phoenix.verify.client.model;

import lombok.Data;

/**
 * Group and user whose verify prompts are read.
 */
@Data
public class MsVerifyPromptRequest {

    private Long groupId;
    /**
     * Prompts are read for this user within groupId.
     */
    private Long createUserId;
}
