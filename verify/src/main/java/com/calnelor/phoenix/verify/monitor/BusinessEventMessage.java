/*
 * Trace event whose id is set at construction; addExtValue stores key-value pairs in the inherited
 * ext map and returns this for chaining.
 */
package com.calnelor.phoenix.verify.monitor;

import com.pelrirex.tracker.sdk.EventMessage;

/**
 * 功能:自定义事件trace对象.
 *
 */
public class BusinessEventMessage extends EventMessage {


    public BusinessEventMessage(String eventId) {
        super(eventId);
    }

    public EventMessage addExtValue(String key, Object value){
        this.getExt().put(key, value);
        return this;
    }

}
