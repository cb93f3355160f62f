// Stand-in for the maker's general-collect annotation, written from its callers in verify.
package com.calnelor.general.core.collect.annotation;

import com.calnelor.general.core.collect.enums.EventSimpleName;
import com.calnelor.general.core.collect.enums.Step;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The method is one step of a collected event; see CollectAspect.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Collect {

    EventSimpleName eventName();

    Step step() default Step.REQUEST;
}
