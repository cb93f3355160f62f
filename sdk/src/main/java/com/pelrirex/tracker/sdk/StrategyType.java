/*
 * Pairs each storage strategy with its Storage implementation's class name; Tracker defaults to
 * the file entry.
 */
package com.pelrirex.tracker.sdk;

public enum StrategyType {
	
	file("com.pelrirex.tracker.sdk.impl.FileStorage"),
	kafka("com.pelrirex.tracker.sdk.impl.KafkaStorage");
	
	private String className;

	public String getClassName() {
		return className;
	}

	private StrategyType(String className) {
		this.className = className;
	}

}
