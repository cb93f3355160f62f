package com.calnelor.phoenix.verify.client.model;

import java.util.List;

import lombok.Data;

/**
 * Verify prompts still to be shown to the user.
 */
@Data
public class MsVerifyPromptResultResponse {

    private Integer code;
    private String message;
    /**
     * One entry for each prompt still to show, each with its own id.
     */
    private List<MsVerifyPromptResult> result;
}
