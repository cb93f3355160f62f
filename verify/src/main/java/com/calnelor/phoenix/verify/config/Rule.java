package com.calnelor.phoenix.verify.config;

import lombok.Data;

/**
 * Replaces a verification failure message equal to source with target.
 */
@Data
public class Rule {

    /**
     * Compared with the whole message, so this must be the exact text.
     */
    private String source;

    private String target;
}
