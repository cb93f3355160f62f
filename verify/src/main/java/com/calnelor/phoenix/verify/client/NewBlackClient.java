/*
 * Feign client for risk-service under /tenant/risk/v1; every endpoint is inherited from
 * BlackCollectionApi.
 */
package com.calnelor.phoenix.verify.client;

import com.calnelor.phoenix.risk.client.api.BlackCollectionApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "risk-service", path = "/tenant/risk/v1")
public interface NewBlackClient extends BlackCollectionApi {

}
