/*
 * Exposes one endpoint that takes a batch OFD upload request, bound from the JSON body by
 * @RequestBody, and passes it unchanged to VryInvoiceService, returning that service's batch
 * result as the response.
 */
package com.calnelor.phoenix.verify.controller;

import com.calnelor.phoenix.verify.client.annotation.MSApiV1Vry;
import com.calnelor.phoenix.verify.client.api.InvoiceApi;
import com.calnelor.phoenix.verify.client.model.MsBatchUploadOfdRequest;
import com.calnelor.phoenix.verify.client.model.MsBatchVerifyResult;
import com.calnelor.phoenix.verify.service.VryInvoiceService;
import com.calnelor.xplatframework.controller.BaseController;

import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 发票验真.
 */
@MSApiV1Vry
public class InvoiceVerifyController extends BaseController implements InvoiceApi {

  /**
   * Injected into the field by Spring, so the controller must come from the container; if it is
   * built directly, this stays null.
   */
  @Autowired
  VryInvoiceService vryInvoiceService;

  @Override
  public MsBatchVerifyResult batchUploadOfd(
      @ApiParam(value = "批量上传ofd验真请求", required = true) @RequestBody MsBatchUploadOfdRequest request) {
    return vryInvoiceService.batchUploadOfd(request);
  }
}
