// Stand-in for the maker's xplat-aws annotation, written from its callers in verify.
package com.calnelor.xplat.aws.spring.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a BaseSQSListener subclass: the SQS queue it receives; attributeAll asks for all message
 * attributes.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface SQSListener {

    String queueName();

    boolean attributeAll() default false;
}
