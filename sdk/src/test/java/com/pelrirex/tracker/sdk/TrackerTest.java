/*
 * Sends one EventMessage through the Tracker singleton and checks what reaches the logger named
 * EVENT. There must be exactly one logging event. Its MDC holds the id, the value as text and the
 * formatted time, and its arguments carry the ext map and the tags. The test also checks that
 * record stamps the message with a time and leaves the thread's MDC empty.
 */
package com.pelrirex.tracker.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;
import com.pelrirex.tracker.util.DateUtil;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

class TrackerTest {

    @Test
    void recordWritesTheEventWithMdcToTheEventLogger() {
        ListAppender<ILoggingEvent> appender = new ListAppender<ILoggingEvent>() {
            @Override
            protected void append(ILoggingEvent event) {
                // Copies the MDC now; FileStorage clears it right after logging.
                event.prepareForDeferredProcessing();
                super.append(event);
            }
        };
        // An appender that is not started drops every event it is given.
        appender.start();
        ((Logger) LoggerFactory.getLogger("EVENT")).addAppender(appender);

        EventMessage message = new EventMessage("verify.request").setValue(1).addTag("sping.mvc").addExtValue("taskId", "T1");
        Tracker.getInstance().record(message);

        assertNotNull(message.getTime());
        assertEquals(1, appender.list.size());
        ILoggingEvent event = appender.list.get(0);
        // The value 1 is stored as a double, so the MDC holds "1.0". The time entry must match
        // DateUtil's format of the time that record set on the message.
        assertEquals(Map.of("eventId", "verify.request", "eventValue", "1.0", "time", DateUtil.format(message.getTime())),
                event.getMDCPropertyMap());
        assertEquals("[ext={taskId=T1}, tags=[sping.mvc]]", Arrays.toString(event.getArgumentArray()));
        // Accepts either a null or an empty map, since a cleared MDC may be reported either way.
        assertTrue(MDC.getCopyOfContextMap() == null || MDC.getCopyOfContextMap().isEmpty());
    }
}
