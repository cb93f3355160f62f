/*
 * Holds a tracker event. The id is fixed when the message is built, while value, tags and ext
 * entries are added through chained calls that return this. Time stays null until setTime is
 * called.
 */
package com.pelrirex.tracker.sdk;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 埋点事件.<br/>
 *
 */
public class EventMessage {

	private final String eventId;

	/**
	 * Stays 0.0 when setValue is never called.
	 */
	private double value;

	private Date time;

	/**
	 * getTag hands out this list itself, so a caller's change goes straight into the message.
	 */
	private final List<String> tag = new ArrayList<>();

	/**
	 * addExtValue with an existing key replaces the earlier value; getExt also hands out the map
	 * itself.
	 */
	private final Map<String, Object> ext = new HashMap<>();

	public EventMessage(String eventId) {
		this.eventId = eventId;
	}

	public String getEventId() {
		return eventId;
	}

	public double getValue() {
		return value;
	}

	public EventMessage setValue(double value) {
		this.value = value;
		return this;
	}

	public EventMessage addTag(String tag) {
		this.tag.add(tag);
		return this;
	}

	public EventMessage addExtValue(String key, Object value) {
		this.ext.put(key, value);
		return this;
	}

	public List<String> getTag() {
		return tag;
	}

	public Map<String, Object> getExt() {
		return ext;
	}

	/**
	 * No namespace unless a subclass supplies one; FileStorage then leaves it out of the MDC.
	 */
	public String getNamespace() {
		return null;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

}
