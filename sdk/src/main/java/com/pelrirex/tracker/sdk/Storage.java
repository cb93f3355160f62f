/*
 * Defines the single sink that Tracker hands each recorded event message to.
 */
package com.pelrirex.tracker.sdk;

/**
 * 录入操作的抽象接口.<br/>
 *
 */
public interface Storage {

	void push(EventMessage eventMessage);

}
