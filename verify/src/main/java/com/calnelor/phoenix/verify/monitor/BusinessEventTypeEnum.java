/*
 * Enumerates business event types, where each constant carries a fixed string id that getValue
 * returns, and VERIFY is the only constant.
 */
package com.calnelor.phoenix.verify.monitor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能:事件类型对象.
 *
 */
public enum BusinessEventTypeEnum {

    VERIFY("purchaserV4-verify-event"),
    ;
    private static final Logger log = LoggerFactory.getLogger(BusinessEventTypeEnum.class);
    private final String value;

    BusinessEventTypeEnum(String value) {
        this.value = value;
    }
    public String getValue() {
        return this.value;
    }

}
