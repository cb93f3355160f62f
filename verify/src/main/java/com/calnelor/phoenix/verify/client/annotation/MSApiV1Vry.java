package com.calnelor.phoenix.verify.client.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 查验服务 MS API annotation.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@RestController
@RequestMapping(MSApiV1Vry.PATH)
public @interface MSApiV1Vry {
    /**
     * Base path of the verify service's MS API, after the sibling services' /ms/api/v1/&lt;name&gt;.
     */
    String PATH = "/ms/api/v1/vry";
}
