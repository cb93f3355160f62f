/*
 * Feign contract that posts a MessageMiddleRequest as JSON to a tenant's message inbox endpoint
 * and returns the parsed MessageMiddleResponse.
 */
package com.calnelor.phoenix.verify.client.middle;

import com.calnelor.phoenix.verify.client.middle.model.MessageMiddleRequest;
import com.calnelor.phoenix.verify.client.middle.model.MessageMiddleResponse;
import com.calnelor.phoenix.verify.common.feign.ApiClient;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

import org.springframework.web.bind.annotation.RequestBody;

public interface MessageMiddleClient extends ApiClient.Api{

  @RequestLine("POST api/{tenantId}/message/v1/mkm/inbox?appId={appId}")
  @Headers({"Content-type: application/json",
      "Accept: application/json",
      "X-Caller-AppName: phoenix-invoice-verify-service"})
  MessageMiddleResponse sendMessages(
      @Param(value = "tenantId") Long tenantId,
      @Param(value = "appId") Long appId,
      @RequestBody MessageMiddleRequest sendMessageRequest);

}
