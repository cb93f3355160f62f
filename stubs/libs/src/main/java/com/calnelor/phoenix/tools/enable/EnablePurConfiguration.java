// Stand-in for the maker's phoenix-tools annotation, written from its callers in verify.
package com.calnelor.phoenix.tools.enable;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * Imports the configuration classes listed in value.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import(PurConfigurationSelector.class)
public @interface EnablePurConfiguration {

    Class<?>[] value();
}
