/*
 * Feign contract for one login call: each call POSTs the request as JSON and maps the JSON reply
 * to MsResponse.
 */
package com.calnelor.phoenix.verify.client.middle;

import com.calnelor.phoenix.verify.client.middle.model.MsLoginRequest;
import com.calnelor.phoenix.verify.client.middle.model.MsResponse;
import com.calnelor.phoenix.verify.common.feign.ApiClient;

import feign.Headers;
import feign.RequestLine;

public interface AccessClient extends ApiClient.Api {
    /**
     * All three headers are fixed strings, so no caller can change them per call.
     */
    @RequestLine("POST /api/client/login")
    @Headers({"Content-type: application/json",
            "Accept: application/json",
            "X-Caller-AppName: phoenix-invoice-verify-service"})
    MsResponse login(MsLoginRequest request);
}
