// Stand-in for the maker's xplat-aws annotation, written from its callers in verify.
package com.calnelor.xplat.aws.spring.annotation;

import com.calnelor.xplat.aws.spring.SqsListenerContainer;
import com.calnelor.xplat.aws.spring.SqsListenerRegistrar;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * Makes a bean of every @SQSListener class in packages and polls each listener's queue.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import({SqsListenerRegistrar.class, SqsListenerContainer.class})
public @interface EnableAwsClient {

    String[] packages();
}
