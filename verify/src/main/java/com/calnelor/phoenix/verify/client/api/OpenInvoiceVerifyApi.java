/*
 * Declares the outward-facing verification endpoints as Spring MVC POST mappings with JSON
 * answers; like the other API interfaces, it sets no base path of its own.
 */
package com.calnelor.phoenix.verify.client.api;

import com.calnelor.phoenix.verify.client.model.MsCheckInvoiceRequest;
import com.calnelor.phoenix.verify.client.model.MsOfdFileVerifyRequest;
import com.calnelor.phoenix.verify.client.model.MsOfdFileVerifyResponse;
import com.calnelor.phoenix.verify.client.model.VerifyInvoiceResponse;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 对外发票验真.
 */
public interface OpenInvoiceVerifyApi {

    /**
     * Verifies one invoice from its elements together with a base64 file field, and returns the
     * verification answer.
     */
    @PostMapping(value = "/checkInvoice", produces = {"application/json"})
    VerifyInvoiceResponse checkInvoice(@RequestBody MsCheckInvoiceRequest request);

    /**
     * Verifies an OFD file, and returns the OFD-specific answer type.
     */
    @PostMapping(value = "/ofdFileVerify", produces = {"application/json"})
    MsOfdFileVerifyResponse ofdFileVerify(@RequestBody MsOfdFileVerifyRequest request);
}
