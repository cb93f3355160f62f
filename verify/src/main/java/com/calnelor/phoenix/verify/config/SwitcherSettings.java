/*
 * Binds every key under the switcher prefix into one string map. A new switch then needs no new
 * field, and readers look values up by key name.
 */
package com.calnelor.phoenix.verify.config;

import com.calnelor.phoenix.verify.common.constant.VryConstant;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Switches read by name: switcher.map.verifyChannel, switcher.map.platForm.
 */
@Data
@Component
@ConfigurationProperties(prefix = VryConstant.SWTICHER_KEY)
public class SwitcherSettings {

    /**
     * Starts empty, so with no switcher section a lookup yields null instead of failing on a null
     * map.
     */
    private Map<String, String> map = new HashMap<>();
}
