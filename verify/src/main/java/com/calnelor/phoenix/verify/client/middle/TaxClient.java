/*
 * Feign contract for tenant-scoped verification tasks: two POST methods submit a task, one from an
 * OFD payload and one from invoice fields, and a GET reads one task by its id. The GET result
 * comes back as an untyped fastjson JSONObject, so callers read its fields by key.
 */
package com.calnelor.phoenix.verify.client.middle;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.phoenix.verify.client.middle.model.TaxVerifyOfdRequest;
import com.calnelor.phoenix.verify.client.middle.model.TaxVerifyOfdResponse;
import com.calnelor.phoenix.verify.client.middle.model.TaxVerifyRequest;
import com.calnelor.phoenix.verify.client.middle.model.TaxVerifyResponse;
import com.calnelor.phoenix.verify.common.feign.ApiClient;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

import org.springframework.web.bind.annotation.RequestBody;

public interface TaxClient extends ApiClient.Api {
    @RequestLine("POST /api/verification/{tenant-id}/taxware/v1/input/verification/ofd/tasks")
    @Headers({"Content-type: application/json",
            "Accept: application/json"})
    TaxVerifyOfdResponse taxVerifyOfd(@Param(value ="tenant-id") String tenantId,@RequestBody TaxVerifyOfdRequest request);

    @RequestLine("POST /api/verification/{tenant-id}/taxware/v1/input/verification/tasks")
    @Headers({"Content-type: application/json",
            "Accept: application/json"})
    TaxVerifyResponse taxVerify(@Param(value ="tenant-id") String tenantId,@RequestBody TaxVerifyRequest request);

    /**
     * Both placeholders are path segments, and this GET sends no body despite its Content-type
     * header.
     */
    @RequestLine("GET /api/verification/{tenant-id}/taxware/v1/input/verification/tasks/{task-id}")
    @Headers({"Content-type: application/json",
            "Accept: application/json"})
    JSONObject taxVerifyResult(@Param(value ="tenant-id") String tenantId, @Param(value ="task-id") String taskId);
}
