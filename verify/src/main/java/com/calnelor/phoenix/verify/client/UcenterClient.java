/*
 * Feign client for phoenix-purconfig-service under /ms/api/v1/purconfig; every endpoint is
 * inherited from UcenterApi.
 */
package com.calnelor.phoenix.verify.client;

import com.calnelor.purconfig.client.api.UcenterApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "phoenix-purconfig-service", path = "/ms/api/v1/purconfig")
public interface UcenterClient extends UcenterApi {
}
