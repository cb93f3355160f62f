/*
 * Exposes two verification endpoints, single-invoice checking and OFD file verification. Each
 * takes its request from the JSON body and delegates straight to OpenInvoiceVerifyServiceImpl,
 * with no checks or changes of its own, and the service's return value becomes the response.
 */
package com.calnelor.phoenix.verify.controller;

import com.calnelor.phoenix.verify.client.annotation.MSApiV1Vry;
import com.calnelor.phoenix.verify.client.api.OpenInvoiceVerifyApi;
import com.calnelor.phoenix.verify.client.model.MsCheckInvoiceRequest;
import com.calnelor.phoenix.verify.client.model.MsOfdFileVerifyRequest;
import com.calnelor.phoenix.verify.client.model.MsOfdFileVerifyResponse;
import com.calnelor.phoenix.verify.client.model.VerifyInvoiceResponse;
import com.calnelor.phoenix.verify.service.impl.OpenInvoiceVerifyServiceImpl;
import com.calnelor.xplatframework.controller.BaseController;

import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 发票验真.
 */
@MSApiV1Vry
public class OpenInvoiceVerifyController extends BaseController implements OpenInvoiceVerifyApi {

  /**
   * Typed as the concrete implementation class rather than an interface, so the container must
   * hold a bean assignable to this class for injection to succeed.
   */
  @Autowired
  OpenInvoiceVerifyServiceImpl openInvoiceVerifyService;

  @Override
  public VerifyInvoiceResponse checkInvoice(
      @ApiParam(value = "查验入参", required = true) @RequestBody MsCheckInvoiceRequest request) {
    return openInvoiceVerifyService.checkInvoice(request);
  }


  @Override
  public MsOfdFileVerifyResponse ofdFileVerify(
      @ApiParam(value = "ofd文件验真请求", required = true) @RequestBody MsOfdFileVerifyRequest request) {
    return openInvoiceVerifyService.ofdFileVerify(request);
  }

}
