/*
 * Identifies the platform a request comes from by an integer value. Constants can be looked up
 * either by that value or from a settings map, which falls back to CLOUD.
 */
package com.calnelor.phoenix.verify.common.enums;

import com.calnelor.phoenix.tools.enums.base.IEnumIntValue;

import java.util.Map;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * 名称请求来源平台(请求来源)
 * </p>
 */
public enum PlatFormEnum implements IEnumIntValue {

    /**
     * 云平台
     */
    CLOUD(0),

    CRC_CHINA_RESOURCES(1);

    PlatFormEnum(final Integer status) {
        value = status;
    }

    private final Integer value;

    @Override
    public Integer value() {
        return value;
    }


    /**
     * 根据code 获取enum
     */
    public static PlatFormEnum fromValue(final Integer value) {

        // equals is called on the constant's value rather than on the argument, so a null argument
        // simply yields null.
        return Stream.of(values())
                .filter(p -> p.value.equals(value))
                .findFirst()
                .orElse(null);
    }

    /**
     * 从配置中选择默认来源,默认为云平台
     */
    public static PlatFormEnum fromConfigDefaultCloud(Map<String, String> setting) {
        final String confValue = setting.get("platForm");
        if(StringUtils.isBlank(confValue)){
            return CLOUD;
        }
        // A non-blank setting that is not an integer throws NumberFormatException. An integer with
        // no matching constant, such as "5", yields null rather than CLOUD.
        return fromValue(Integer.valueOf(confValue));
    }

}
