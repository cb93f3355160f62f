/*
 * Wraps the three TaxClient calls to the tax gateway: sending a verification, sending an OFD
 * verification and fetching a task's result. Sends go out under one fixed tenant, while result
 * lookups use the caller's tenant. Each call catches every exception, so callers get null both
 * when the call fails and when the client itself returns null. The two shared counters record only
 * non-null answers.
 */
package com.calnelor.phoenix.verify.common.tools;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.phoenix.verify.client.middle.TaxClient;
import com.calnelor.phoenix.verify.client.middle.model.TaxVerifyOfdRequest;
import com.calnelor.phoenix.verify.client.middle.model.TaxVerifyOfdResponse;
import com.calnelor.phoenix.verify.client.middle.model.TaxVerifyRequest;
import com.calnelor.phoenix.verify.client.middle.model.TaxVerifyResponse;

import io.prometheus.client.Counter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Calls the tax verification gateway. A failed call is logged and answered with null; every answer
 * is counted by its code and message (requests in verifyRequestCounter, results in
 * verifyResultCounter).
 */
@Component
public class TaxTools {

    private static final Logger log = LoggerFactory.getLogger(TaxTools.class);

    /**
     * Both send methods pass this fixed tenant. taxVerifyResult takes its tenant from the caller
     * instead.
     */
    private static final String TENANT_ID = "phoenix-purchaser-4";

    @Autowired
    private TaxClient taxClient;

    /**
     * Incremented once per non-null answer to either send method, labelled by code and message.
     */
    @Autowired
    @Qualifier("verifyRequestCounter")
    private Counter verifyRequestCounter;

    /**
     * Incremented once per non-null result lookup.
     */
    @Autowired
    @Qualifier("verifyResultCounter")
    private Counter verifyResultCounter;

    public TaxVerifyResponse sendVerify(TaxVerifyRequest request) {
        try {
            TaxVerifyResponse response = taxClient.taxVerify(TENANT_ID, request);
            // A null answer is returned as is and is not counted.
            if (response != null) {
                count(verifyRequestCounter, response.getCode(), response.getMessage());
            }
            return response;
        } catch (Exception e) {
            // Any exception is logged with the invoice number and turned into null, so the caller
            // never sees it thrown.
            log.error("发送查验请求异常,invoiceNo:{}", request.getInvoiceNo(), e);
            return null;
        }
    }

    public TaxVerifyOfdResponse sendOfdVerify(TaxVerifyOfdRequest request) {
        try {
            TaxVerifyOfdResponse response = taxClient.taxVerifyOfd(TENANT_ID, request);
            if (response != null) {
                count(verifyRequestCounter, response.getCode(), response.getMessage());
            }
            return response;
        } catch (Exception e) {
            log.error("发送ofd查验请求异常,tenantCode:{}", request.getTenantCode(), e);
            return null;
        }
    }

    public JSONObject taxVerifyResult(String tenantId, String taskId) {
        try {
            // The answer stays raw JSON. Its code and message are read by key only for counting,
            // so a missing key is counted under the label "null".
            JSONObject response = taxClient.taxVerifyResult(tenantId, taskId);
            if (response != null) {
                count(verifyResultCounter, response.getString("code"), response.getString("message"));
            }
            return response;
        } catch (Exception e) {
            log.error("查询查验结果异常,taskId:{}", taskId, e);
            return null;
        }
    }

    private void count(Counter counter, String code, String message) {
        // String.valueOf turns a null code or message into the label "null" rather than failing.
        // Prometheus requires that the counter was registered with exactly two label names.
        counter.labels(String.valueOf(code), String.valueOf(message)).inc();
    }
}
