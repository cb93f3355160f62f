package com.calnelor.phoenix.verify.client;

import com.calnelor.phoenix.pim.client.api.PimInvoiceQueryApi;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @description: 通关数管服务
 */
@FeignClient(value = "phoenix-pim-service", path = "/ms/api/v1/pim")
public interface PimInvoiceQueryClient extends PimInvoiceQueryApi {
}
