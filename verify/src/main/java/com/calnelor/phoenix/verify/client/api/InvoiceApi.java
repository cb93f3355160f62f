/*
 * Declares the OFD upload endpoint as a Spring MVC mapping that a controller can implement and a
 * client proxy can share; this interface sets no base path.
 */
package com.calnelor.phoenix.verify.client.api;

import com.calnelor.phoenix.verify.client.model.MsBatchUploadOfdRequest;
import com.calnelor.phoenix.verify.client.model.MsBatchVerifyResult;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 发票验真 (OFD).
 */
public interface InvoiceApi {

    /**
     * Takes a user and a list of stored file URLs, and answers with total, success and fail
     * counts.
     */
    @PostMapping(value = "/batchUploadOfd", produces = {"application/json"})
    MsBatchVerifyResult batchUploadOfd(@RequestBody MsBatchUploadOfdRequest request);
}
