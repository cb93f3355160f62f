/*
 * Builds Feign clients that send requests through a supplied OkHttp client, with Gson encoding and
 * decoding, configured through chained setters. Set the base path, interceptors and error decoder
 * before calling buildClient, because Feign.Builder.target uses the builder's settings as they
 * stand at that call.
 */
package com.calnelor.phoenix.verify.common.feign;

import com.calnelor.phoenix.verify.config.FeignErrorDecoder;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import feign.Feign;
import feign.Request;
import feign.RequestInterceptor;
import feign.gson.GsonDecoder;
import feign.gson.GsonEncoder;
import feign.slf4j.Slf4jLogger;

import okhttp3.OkHttpClient;

public class ApiClient {

    /**
     * Used as the target address when basePath is never called.
     */
    private String basePath = "http://localhost:8090";
    private Feign.Builder feignBuilder;

    public ApiClient(Request.Options options, OkHttpClient okHttpClient) {
        // feign添加encoder和decoder
        this.feignBuilder = Feign.builder()
            .client(new feign.okhttp.OkHttpClient(okHttpClient))
            .encoder(new GsonEncoder())
            .decoder(new GsonDecoder(new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.BIG_DECIMAL).create()))
            .options(options)
            .logger(new Slf4jLogger());
    }
    /**
     * 添加basePath
     */
    public ApiClient basePath(String basePath) {
        this.basePath = basePath;
        return this;
    }

    /**
     * 设置请求拦截器，用于添加请求头
     */
    public ApiClient requestInterceptor(RequestInterceptor requestInterceptor) {
        this.feignBuilder.requestInterceptor(requestInterceptor);
        return this;
    }

    /**
     * 根据传入的clientClass构建对应的Api
     */
    public <T extends Api> T buildClient(Class<T> clientClass) {
        return feignBuilder.target(clientClass, basePath);
    }

    /**
     * 设置错误解码器
     */
    public ApiClient errorDecoder(FeignErrorDecoder feignErrorDecoder) {
        this.feignBuilder.errorDecoder(feignErrorDecoder);
        return this;
    }

    /**
     * Marker interface that bounds buildClient, so only interfaces extending it can be built here.
     */
    public interface Api {

    }
}
