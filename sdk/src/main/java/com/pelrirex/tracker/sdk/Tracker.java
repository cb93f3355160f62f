/*
 * Lazily builds one process-wide Tracker whose Storage is picked by class name from
 * tracker.properties, falling back to the file strategy, and forwards each recorded event to that
 * Storage.
 */
package com.pelrirex.tracker.sdk;

import com.calnelor.xplat.logger.PropertiesUtil;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 给外部调用的对象.<br/>
 *
 */
public class Tracker {

	private static final Logger log = LoggerFactory.getLogger(Tracker.class);

	private static final String DEFAULT_STRATEGY_TYPE = StrategyType.file.getClassName();

	/**
	 * Volatile so the double-checked locking below publishes a fully built Tracker to other
	 * threads.
	 */
	private static volatile Tracker instance;

	private Storage storage;

	private Tracker(Storage storage) {
		this.storage = storage;
	}

	public static Tracker getInstance() {
		if (instance == null) {
			synchronized (Tracker.class) {
				if (instance == null) {
					// The value goes straight to Class.forName, so it must be a fully qualified
					// class name, not an enum constant name like "kafka".
					String strategyType = PropertiesUtil.getString("/tracker.properties", "store.strategy");
					if (StringUtils.isBlank(strategyType)) {
						strategyType = DEFAULT_STRATEGY_TYPE;
					}
					try {
						Storage storage = (Storage) Class.forName(strategyType).newInstance();
						instance = new Tracker(storage);
					} catch (Exception ex) {
						log.error(ex.getMessage(), ex);
						// A failed load leaves instance null, so the next call tries again.
						throw new RuntimeException(ex);
					}
				}
			}
		}
		return instance;
	}

	public void record(EventMessage eventMessage) {
		storage.push(eventMessage);
	}

}
