// Stand-in for the maker's general-collect aspect, written from its callers in verify.
package com.calnelor.general.core.collect.support;

import com.alibaba.fastjson.JSON;
import com.calnelor.general.core.collect.DataStore;
import com.calnelor.general.core.collect.annotation.Collect;
import com.calnelor.general.core.collect.enums.Step;

import java.util.LinkedHashMap;
import java.util.Map;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Around each @Collect method: starts an empty CollectContext on the thread and takes it off when
 * the method ends. A request step with a taskId is kept in the DataStore (key
 * collect:&lt;event&gt;:&lt;taskId&gt;) until the response step of that taskId; then, or at once
 * when there is nothing to wait for, the event is written as one JSON line to the logger
 * "COLLECT".
 */
@Aspect
@Component
public class CollectAspect {
    private static final Logger log = LoggerFactory.getLogger(CollectAspect.class);
    private static final Logger events = LoggerFactory.getLogger("COLLECT");

    private final DataStore dataStore;

    public CollectAspect(DataStore dataStore) {
        this.dataStore = dataStore;
    }

    @Around("@annotation(collect)")
    public Object collect(ProceedingJoinPoint joinPoint, Collect collect) throws Throwable {
        CollectHolder.remove();
        try {
            return joinPoint.proceed();
        } finally {
            Map<String, Object> data = CollectHolder.get().toMap();
            CollectHolder.remove();
            try {
                finish(collect, data);
            } catch (RuntimeException e) {
                log.warn("collect of {} failed", collect.eventName(), e);
            }
        }
    }

    private void finish(Collect collect, Map<String, Object> data) {
        Object taskId = data.get("taskId");
        String key = "collect:" + collect.eventName() + ":" + taskId;
        if (taskId != null && collect.step() == Step.REQUEST) {
            dataStore.setMap(key, data);
            return;
        }
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("event", collect.eventName().name());
        if (taskId != null) {
            event.put("request", dataStore.getMap(key));
            dataStore.del(key);
        }
        event.put(collect.step().name().toLowerCase(), data);
        events.info(JSON.toJSONString(event));
    }
}
