/*
 * Declares a Spring Cloud OpenFeign client. Spring builds a proxy that turns each method call into
 * an HTTP request to the service registered as phoenix-message-service, under this base path.
 */
package com.calnelor.phoenix.verify.client;

import com.calnelor.notice.client.model.MsOperateMessageRequest;
import com.calnelor.notice.client.model.MsOperateMessageResponse;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Messages to the message centre go to phoenix-message-service under this base path.
 */
@FeignClient(value = "phoenix-message-service", path = "/ms/api/v1/message")
public interface MessageClient {

    /**
     * Posts the request as JSON to the base path plus /operateMessage, then maps the reply body
     * onto the response type.
     */
    @PostMapping(value = "/operateMessage", produces = {"application/json"})
    MsOperateMessageResponse operateMessage(@RequestBody MsOperateMessageRequest request);
}
