/*
 * Builds Feign clients for two remote bases, the user center URL and the gateway URL, all sharing
 * one injected OkHttpClient and default Request.Options. The two AccessClient beans have no
 * interceptors. TaxClient, MessageMiddleClient and BlackClient each add an AccessTokenInterceptor
 * built from the AccessClient for their own base URL, the client id and secret, RedisUtil and a
 * scope constant.
 */
package com.calnelor.phoenix.verify.config;

import com.calnelor.phoenix.cache.util.RedisUtil;
import com.calnelor.phoenix.verify.client.middle.AccessClient;
import com.calnelor.phoenix.verify.client.middle.BlackClient;
import com.calnelor.phoenix.verify.client.middle.MessageMiddleClient;
import com.calnelor.phoenix.verify.client.middle.TaxClient;
import com.calnelor.phoenix.verify.common.constant.VryConstant;
import com.calnelor.phoenix.verify.common.feign.AccessTokenInterceptor;
import com.calnelor.phoenix.verify.common.feign.ApiClient;
import com.calnelor.phoenix.verify.common.feign.ParamsBodyToQueryInterceptor;

import feign.Request;

import okhttp3.OkHttpClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ApiConfiguration {
    private static final Logger log = LoggerFactory.getLogger(ApiConfiguration.class);

    @Value("${openapi.setting.middleUrl:http://paas.example}")
    private String userCenterUrl;

    @Value("${openapi.setting.middleClientId:your-client-id}")
    private String clientId;

    @Value("${openapi.setting.middleSecret:your-client-secret}")
    private String secret;

    @Value("${openapi.setting.gatewayUrl:http://paas.example}")
    private String gatewayUrl;

    @Autowired
    private RedisUtil redisUtil;

    @Autowired
    private OkHttpClient okHttpClient;

    /**
     * Two beans share the AccessClient type, so any injection point for it must select
     * accessClient or gatewayAccessClient by name.
     */
    @Bean
    public AccessClient accessClient() {
        return new ApiClient(new Request.Options(), okHttpClient).basePath(userCenterUrl)
                .buildClient(AccessClient.class);
    }
    @Bean
    public AccessClient gatewayAccessClient() {
        return new ApiClient(new Request.Options(), okHttpClient).basePath(gatewayUrl)
                .buildClient(AccessClient.class);
    }

    @Bean
    public TaxClient taxClient() {
        return new ApiClient(new Request.Options(), okHttpClient).basePath(gatewayUrl)
                .requestInterceptor(new AccessTokenInterceptor(gatewayAccessClient(), clientId, secret, redisUtil, gatewayUrl, "",VryConstant.TAX))
                .requestInterceptor(new ParamsBodyToQueryInterceptor())
                .errorDecoder(new FeignErrorDecoder())
                .buildClient(TaxClient.class);
    }


    @Bean
    public MessageMiddleClient messageMiddleClient() {
        return new ApiClient(new Request.Options(), okHttpClient).basePath(userCenterUrl)
                .requestInterceptor(new AccessTokenInterceptor(accessClient(), clientId, secret, redisUtil, userCenterUrl, "",VryConstant.USERCENTER))
                .buildClient(MessageMiddleClient.class);
    }

    @Bean
    public BlackClient newBlackClient() {
        return new ApiClient(new Request.Options(), okHttpClient).basePath(userCenterUrl)
                .requestInterceptor(new AccessTokenInterceptor(accessClient(), clientId, secret, redisUtil, userCenterUrl, "",VryConstant.USERCENTER))
                .buildClient(BlackClient.class);
    }



}
