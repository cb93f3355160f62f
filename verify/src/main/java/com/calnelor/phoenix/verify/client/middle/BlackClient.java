/*
 * Feign contract that POSTs a keyword query as JSON to a tenant-scoped risk endpoint and maps the
 * reply to MsBlackListResponse.
 */
package com.calnelor.phoenix.verify.client.middle;

import com.calnelor.phoenix.risk.client.model.MsBlackByKeyWordRequest;
import com.calnelor.phoenix.risk.client.model.MsBlackListResponse;
import com.calnelor.phoenix.verify.common.feign.ApiClient;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

import org.springframework.web.bind.annotation.RequestBody;

public interface BlackClient extends ApiClient.Api {
    /**
     * The tenantId argument fills the {tenantId} path segment, while appId is fixed at 20 in the
     * query string.
     */
    @RequestLine("POST /api/{tenantId}/risk/v1/black/query-keyword?appId=20")
    @Headers({"Content-type: application/json", "Accept: application/json"})
    MsBlackListResponse getBlackListByKeyWord(@Param("tenantId")String tenantId, @RequestBody MsBlackByKeyWordRequest request);

}
