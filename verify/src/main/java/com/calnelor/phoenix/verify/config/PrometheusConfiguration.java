/*
 * Serves Prometheus metrics over HTTP at a configurable path, /prometheus by default, and
 * registers two labelled counters as named beans.
 */
package com.calnelor.phoenix.verify.config;

import io.prometheus.client.Counter;
import io.prometheus.client.exporter.MetricsServlet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class PrometheusConfiguration {

    private static final Logger log = LoggerFactory.getLogger(PrometheusConfiguration.class);

    @Value("${env.metricsPath:/prometheus}")
    private String metricsPath;

    @Bean
    public ServletRegistrationBean servletRegistrationBean() {
        // The no-arg MetricsServlet serves CollectorRegistry.defaultRegistry, which is where
        // register() below places both counters.
        return new ServletRegistrationBean(new MetricsServlet(), metricsPath);
    }

    @Bean("verifyRequestCounter")
    public Counter verifyRequestCounter(){
        // register() rejects a second collector with the same name in the default registry, so
        // this method must run once per JVM; every increment supplies code then message, and each
        // distinct pair becomes its own series.
        return Counter.build()
                .name("phoenix_purchaser_verify_request_total")
                .labelNames("code", "message")
                .help("verifyRequestCounter")
                .register();

    }

    @Bean("verifyResultCounter")
    public Counter verifyResultCounter(){
        return Counter.build()
                .name("phoenix_purchaser_verify_result_total")
                .labelNames("code", "message")
                .help("verifyResultCounter")
                .register();
    }



}
