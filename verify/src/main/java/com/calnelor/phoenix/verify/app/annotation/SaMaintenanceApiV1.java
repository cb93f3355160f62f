/*
 * Composed annotation: a class carrying it becomes a REST controller whose handler paths all sit
 * under the PATH prefix.
 */
package com.calnelor.phoenix.verify.app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 运维系统 annotation.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@RestController
@RequestMapping(SaMaintenanceApiV1.PATH)
public @interface SaMaintenanceApiV1 {
  /**
   * Changing this value moves every endpoint of each class that carries the annotation.
   */
  String PATH = "/saMaintenance";
}
