// Stand-in for the maker's phoenix-oss annotation, written from its callers in verify.
package com.calnelor.phoenix.oss.annotations;

import com.calnelor.phoenix.oss.OssConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * Registers OssUtil, its download endpoint, OSSSettings and MinioSettings.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import(OssConfiguration.class)
public @interface EnableOss {
}
