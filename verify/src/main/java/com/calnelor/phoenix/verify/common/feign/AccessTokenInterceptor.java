/*
 * Adds an "x-app-token" header to every outgoing Feign request. The token is read from Redis under
 * a key suffixed with tokenAttribution; on a miss, it is fetched by logging in through
 * AccessClient with clientId and secret, then cached. Login errors are logged and swallowed, so
 * the request still proceeds with whatever token value was obtained.
 */
package com.calnelor.phoenix.verify.common.feign;

import com.calnelor.phoenix.cache.util.RedisUtil;
import com.calnelor.phoenix.tools.util.NullableUtil;
import com.calnelor.phoenix.verify.client.middle.AccessClient;
import com.calnelor.phoenix.verify.client.middle.model.MsLoginRequest;
import com.calnelor.phoenix.verify.client.middle.model.MsResponse;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccessTokenInterceptor implements RequestInterceptor {
    private static final Logger log = LoggerFactory.getLogger(AccessTokenInterceptor.class);

    private final AccessClient accessClient;
    private final String clientId;
    private final String secret;
    private final String gatewayUrl;
    private final String userCenterUrl;
    private RedisUtil redisUtil;
    private static final String ACCESS_TOKEN_KEY = "phoenix:verify:verifyServiceAccessTokenKey";
    private String tokenAttribution;




    public AccessTokenInterceptor(AccessClient accessClient, String clientId, String secret, RedisUtil redisUtil, String gatewayUrl,String userCenterUrl,String tokenAttribution) {
        this.accessClient = accessClient;
        this.clientId = clientId;
        this.secret = secret;
        this.redisUtil = redisUtil;
        this.gatewayUrl = gatewayUrl;
        this.userCenterUrl = userCenterUrl;
        this.tokenAttribution = tokenAttribution;
    }

    @Override
    public void apply(RequestTemplate template) {
        template.header("x-app-token", getTokenWithCache(tokenAttribution));
    }

    private String getTokenWithCache(String tokenAttribution) {
        // Each attribution gets its own cache entry, e.g. attribution "abc" uses
        // "phoenix:verify:verifyServiceAccessTokenKey:abc", so tokens for different attributions
        // never overwrite each other.
        final String key = String.format("%s:%s", ACCESS_TOKEN_KEY, tokenAttribution);
        log.info("verifyService获取中台网关token入参,clientId:{},gatewayUrl:{},userCenterUrl:{},tokenAttribution:{}",clientId, gatewayUrl, userCenterUrl, tokenAttribution);
        String token = NullableUtil.toStringValue(redisUtil.get(key),"");
        if(StringUtils.isNotEmpty(token)){
            log.info("verifyService缓存中获取中台网关token");
            return token;
        }
        try {
            MsResponse loginResponse = accessClient.login(new MsLoginRequest(clientId, secret));
            // Only a response code of 1 counts as success. Any other code caches nothing and keeps
            // the value read from the cache, so the next request tries to log in again.
            if(1 == loginResponse.getCode()){
                token = loginResponse.getData();
                // 缓存4小时
                redisUtil.set(key,token,14400L);
            }
            log.info("verifyService非缓存中获取中台网关token");
        }catch (Exception e){
            log.error("verifyService获取中台网关token异常clientId:{},userCenterUrl:{},异常原因:{}",clientId, userCenterUrl, e.getMessage());
        }
        return token;
    }
}
