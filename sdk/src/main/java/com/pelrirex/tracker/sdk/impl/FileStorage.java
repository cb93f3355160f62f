/*
 * Writes each event as one line on the EVENT logger, passing id, value, namespace and formatted
 * time through the SLF4J MDC and the ext and tag data as log arguments.
 */
package com.pelrirex.tracker.sdk.impl;

import com.calnelor.xplat.logger.Extender;
import com.calnelor.xplat.logger.Tagger;
import com.pelrirex.tracker.sdk.EventMessage;
import com.pelrirex.tracker.sdk.Storage;
import com.pelrirex.tracker.util.DateUtil;

import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

public class FileStorage implements Storage {
	
	private static final Logger log = LoggerFactory.getLogger(FileStorage.class);

	final static Logger eventLog = LoggerFactory.getLogger("EVENT");

	@Override
	public void push(EventMessage eventMessage) {
		try {
			MDC.put("eventId", eventMessage.getEventId());
			MDC.put("eventValue", String.valueOf(eventMessage.getValue()));
			if(StringUtils.isNotBlank(eventMessage.getNamespace())){
				MDC.put("namespace", eventMessage.getNamespace());
			}
			// A missing time is set to now, which changes the caller's message object.
			if(eventMessage.getTime() == null){
				eventMessage.setTime(new Date());
			}
			MDC.put("time", DateUtil.format(eventMessage.getTime()));
            eventLog.info("", Extender.of(eventMessage.getExt()), Tagger.of(eventMessage.getTag().toArray(new String[eventMessage.getTag().size()])));
        } catch (Exception ex) {
            log.error(ex.getMessage(), ex);
        } finally {
        	// MDC values are per thread, so these keys are removed to keep them off later log
        	// lines on the same thread.
        	MDC.remove("eventId");
        	MDC.remove("eventValue");
        	MDC.remove("namespace");
        	MDC.remove("time");
        }
	}

}
