/*
 * Exposes two POST endpoints under /saMaintenance/invoiceVerify. Each takes the same JSON filter
 * request and hands it unchanged to the invoice verification service, returning the service's
 * result as the JSON body. One endpoint lists verify records and the other starts a batch
 * verification. The controller holds no state and adds no checks of its own.
 */
package com.calnelor.phoenix.verify.app.controller;

import com.calnelor.phoenix.verify.app.annotation.SaMaintenanceApiV1;
import com.calnelor.phoenix.verify.client.model.MsFiltersConditionRequest;
import com.calnelor.phoenix.verify.client.model.MsListVerifyRecordResult;
import com.calnelor.phoenix.verify.service.VryInvoiceService;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 运维系统查验记录controller.
 */
@SaMaintenanceApiV1
public class SaMaintenanceController {

  /**
   * Field injection means this is only set once Spring has built the bean; creating the controller
   * with new leaves it null.
   */
  @Autowired
  private VryInvoiceService vryInvoiceService;

  /**
   * 业务条件查询发票查验记录.
   * @param request 业务条件
   * @return 查验记录
   */
  @ApiOperation(value = "运维系统查询查验记录",
      notes = "",
      response = MsListVerifyRecordResult.class,
      authorizations = {@Authorization(value = "x-access-token")},
      tags = {"SaMaintenance",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "统一返回", response = MsListVerifyRecordResult.class)})
  @PostMapping(value = "/invoiceVerify/listVerifyRecord",
      produces = {"application/json"})
  public MsListVerifyRecordResult listVerifyRecords(
      @ApiParam(value = "parameter", required = true) @RequestBody MsFiltersConditionRequest request) {
    // Full path is /saMaintenance/invoiceVerify/listVerifyRecord, and the returned object's shape
    // is exactly the response body.
    return vryInvoiceService.listVerifyRecords(request);
  }

  /**
   * 批量发起查验.
   * @param request 业务条件
   * @return 统一返回
   */
  @ApiOperation(value = "运维系统发起查验",
      notes = "",
      response = Response.class,
      authorizations = {@Authorization(value = "x-access-token")},
      tags = {"SaMaintenance",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
  @PostMapping(value = "/invoiceVerify/batchOpsVerify",
      produces = {"application/json"})
  public Response batchOpsVerify(
      @ApiParam(value = "parameter", required = true) @RequestBody MsFiltersConditionRequest request) {
    // Takes the same request type as the listing endpoint, so one filter body can be sent to both;
    // the service's Response is returned without wrapping.
    return vryInvoiceService.batchOpsVerify(request);
  }
}
