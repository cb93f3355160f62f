/*
 * Binds the list of message translation rules from configuration.
 */
package com.calnelor.phoenix.verify.config;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Message translation rules, keys transfer.rules[n].source / transfer.rules[n].target.
 */
@Data
@Component
@ConfigurationProperties(prefix = "transfer")
public class TransferSettings {

    /**
     * Starts empty, so an absent transfer section yields an empty list rather than null.
     */
    private List<Rule> rules = new ArrayList<>();
}
