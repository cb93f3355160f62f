package com.calnelor.phoenix.verify;

import com.ctrip.framework.apollo.spring.annotation.EnableApolloConfig;
import com.calnelor.phoenix.oss.annotations.EnableOss;
import com.calnelor.phoenix.tools.enable.EnablePurConfiguration;
import com.calnelor.phoenix.tools.redisson.RedissonConfiguration;
import com.calnelor.xplat.aws.spring.annotation.EnableAwsClient;
import com.calnelor.xplatframework.spring.annotations.EnableUserContext;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * 启动类.
 */
@EnableFeignClients(basePackages = "com.calnelor")
@EnableAsync
@SpringBootApplication
@EnableApolloConfig
@EnableEurekaClient
@EnableOss
@ComponentScan({"com.calnelor", "com.calnelor.general"})
@EnableAwsClient(packages = "com.calnelor.phoenix.verify.sqs")
@EnableUserContext
@EnablePurConfiguration(RedissonConfiguration.class)
public class VerifyServiceApplication {

  // Boots the Spring context with the annotations above; the component scan and Feign scan both
  // cover all of com.calnelor, so beans and clients outside the verify package are picked up
  // too. The AWS client scan is limited to the sqs subpackage.
  public static void main(String[] args) {
    SpringApplication.run(VerifyServiceApplication.class, args);
  }
}
