package com.calnelor.phoenix.verify.config;

import com.xxl.job.core.executor.impl.XxlJobSpringExecutor;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * xxl-job 执行器: registers the @XxlJob handlers; with no admin address a job is triggered by a POST
 * to the executor's /run.
 */
@Configuration
public class XxlJobConfiguration {

    @Value("${xxl.job.executor.appname:phoenix-invoice-verify-service}")
    private String appname;

    @Value("${xxl.job.executor.port:9999}")
    private int port;

    /**
     * A relative path, resolved against the process working directory.
     */
    @Value("${xxl.job.executor.logpath:temp/xxl-job}")
    private String logPath;

    @Bean
    public XxlJobSpringExecutor xxlJobExecutor() {
        XxlJobSpringExecutor xxlJobSpringExecutor = new XxlJobSpringExecutor();
        xxlJobSpringExecutor.setAppname(appname);
        // The advertised address is loopback, so callers must reach the executor from the same
        // host.
        xxlJobSpringExecutor.setIp("127.0.0.1");
        // The embedded server listens on this port, so the port must be free on the host.
        xxlJobSpringExecutor.setPort(port);
        xxlJobSpringExecutor.setLogPath(logPath);
        return xxlJobSpringExecutor;
    }
}
