// Stand-in for the maker's xplatframework annotation, written from its callers in verify.
package com.calnelor.xplatframework.spring.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * Registers the UserInfoHolder bean.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import(UserContextConfiguration.class)
public @interface EnableUserContext {
}
