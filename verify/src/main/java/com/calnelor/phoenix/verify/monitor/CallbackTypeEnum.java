/*
 * Two callback kinds, each holding a fixed text label that getValue returns.
 */
package com.calnelor.phoenix.verify.monitor;

public enum CallbackTypeEnum {
    JOB("主动拉取"),
    SERVICE("接口回调"),
    ;

    private final String value;

    CallbackTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
