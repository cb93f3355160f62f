/*
 * Publishes Swagger 2 documentation in every profile except prod, split into two groups.
 */
package com.calnelor.phoenix.verify.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.builders.PathSelectors;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

@Profile("!prod")
@Configuration
@EnableSwagger2
public class SpringFoxConfiguration {

    /**
     * api v1 文档
     */
    @Bean
    public Docket imscApiV1Docket() {
        // Group api-v1 sets no API selector and matches every path with .*, so it lists all
        // handlers, including those that also appear in the other group.
        return new Docket(DocumentationType.SWAGGER_2)
                .select()
                .paths(PathSelectors.regex(".*"))
                .build()
                .groupName("api-v1");

    }


    /**
     * 其他rest接口
     */
    @Bean
    public Docket imscRestDocket() {
        // Group other keeps only @RestController classes and drops paths under /api/v1/, so
        // /api/v1/x appears only in api-v1 while /internal/y appears in both groups.
        return new Docket(DocumentationType.SWAGGER_2)
                .select()
                .apis(RequestHandlerSelectors.withClassAnnotation(RestController.class))
                .paths(input -> !PathSelectors.regex("/api/v1/.*").apply(input))
                .build()
                .groupName("other");

    }

}
