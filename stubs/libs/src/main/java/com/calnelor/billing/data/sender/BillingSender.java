// Stand-in for the maker's billing SDK class, written from its callers in verify: billing is not rebuilt, so it only records the events.
package com.calnelor.billing.data.sender;

import com.alibaba.fastjson.JSON;
import com.calnelor.billing.data.api.event.DataEvent;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class BillingSender {
    private static final Logger log = LoggerFactory.getLogger(BillingSender.class);

    private final List<DataEvent> events = new CopyOnWriteArrayList<>();

    public void addEvent(DataEvent event) {
        events.add(event);
        log.info("billing event recorded: {}", JSON.toJSONString(event));
    }

    public List<DataEvent> getEvents() {
        return Collections.unmodifiableList(events);
    }
}
