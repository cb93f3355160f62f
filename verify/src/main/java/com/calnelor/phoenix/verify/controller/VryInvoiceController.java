/*
 * Serves as the HTTP front for invoice verification: batch and single uploads, template import and
 * export, listing, details, nine-element lookups, status queries, deletion and batch operations on
 * verify records. Each method binds its request from the JSON body and returns whatever the
 * injected service produces, with no validation or state of its own. Most calls go to
 * VryInvoiceService, but the verify-prompt read and update go to ServiceTools, so changes to
 * prompt behaviour belong there.
 */
package com.calnelor.phoenix.verify.controller;

import com.calnelor.phoenix.verify.client.annotation.MSApiV1Vry;
import com.calnelor.phoenix.verify.client.api.InvoiceVerifyApi;
import com.calnelor.phoenix.verify.client.model.MsBatchVerifyRequest;
import com.calnelor.phoenix.verify.client.model.MsBatchVerifyResult;
import com.calnelor.phoenix.verify.client.model.MsDelVerifyRequest;
import com.calnelor.phoenix.verify.client.model.MsExportInvoicesRequest;
import com.calnelor.phoenix.verify.client.model.MsExportTemplateResult;
import com.calnelor.phoenix.verify.client.model.MsFiltersConditionRequest;
import com.calnelor.phoenix.verify.client.model.MsGetVryDetailsRequest;
import com.calnelor.phoenix.verify.client.model.MsGetVryNineEleRequest;
import com.calnelor.phoenix.verify.client.model.MsImportFileRequest;
import com.calnelor.phoenix.verify.client.model.MsInvoiceDetailsResult;
import com.calnelor.phoenix.verify.client.model.MsInvoiceVerifyStatusResult;
import com.calnelor.phoenix.verify.client.model.MsJudgeInvoiceIsCheckRequest;
import com.calnelor.phoenix.verify.client.model.MsListInvoiceRequest;
import com.calnelor.phoenix.verify.client.model.MsListInvoiceResult;
import com.calnelor.phoenix.verify.client.model.MsListVerifyRecordResult;
import com.calnelor.phoenix.verify.client.model.MsUpdateVerifyPromptRequest;
import com.calnelor.phoenix.verify.client.model.MsVerifyPromptRequest;
import com.calnelor.phoenix.verify.client.model.MsVerifyPromptResultResponse;
import com.calnelor.phoenix.verify.client.model.MsVerifyRequest;
import com.calnelor.phoenix.verify.client.model.MsVryNineEleResult;
import com.calnelor.phoenix.verify.service.VryInvoiceService;
import com.calnelor.phoenix.verify.service.impl.ServiceTools;
import com.calnelor.xplatframework.controller.BaseController;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 发票验真.
 */
@MSApiV1Vry
public class VryInvoiceController extends BaseController implements InvoiceVerifyApi {

  private static final Logger log = LoggerFactory.getLogger(VryInvoiceController.class);

  /**
   * Handles every endpoint here except the verify-prompt pair; it is injected by field, so it is
   * null if the controller is built outside Spring.
   */
  @Autowired
  private VryInvoiceService vryInvoiceService;

  /**
   * Backs only getInvoiceVerifyPrompt and updateInvoiceVerifyPrompt.
   */
  @Autowired
  private ServiceTools serviceTools;

  @Override
  public MsBatchVerifyResult batchUpload(
      @ApiParam(value = "发票批量查验请求", required = true)
      @RequestBody MsBatchVerifyRequest data) {
    return vryInvoiceService.batchUpload(data);
  }

  @Override
  public MsBatchVerifyResult deleteVerifyInvoice(
      @ApiParam(value = "删除发票查验数据请求", required = true)
      @RequestBody MsDelVerifyRequest data) {
    return vryInvoiceService.deleteVerifyInvoice(data);
  }

  /**
   * Returns the generic Response type, unlike most endpoints here, so the service alone decides
   * the shape of the export result.
   */
  @Override
  public Response exportInvoices(
      @ApiParam(value = "导出发票请求", required = true)
      @RequestBody MsExportInvoicesRequest data) {
    return vryInvoiceService.exportInvoices(data);
  }

  /**
   * Takes no body; the service alone decides which template comes back.
   */
  @Override
  public MsExportTemplateResult exportTemplate() {
    return vryInvoiceService.exportTemplate();
  }

  @Override
  public MsInvoiceDetailsResult getDetailsVerifyInvoice(
      @ApiParam(value = "发票明细查询请求", required = true)
      @RequestBody MsGetVryDetailsRequest data) {
    return vryInvoiceService.getDetailsVerifyInvoice(data);
  }

  @Override
  public MsVryNineEleResult getInvoiceNineEle(
      @ApiParam(value = "获取发票9要素", required = true)
      @RequestBody MsGetVryNineEleRequest data) {
    return vryInvoiceService.getInvoiceNineEle(data);
  }

  /**
   * Routed to ServiceTools rather than VryInvoiceService, so it reads prompt data through a
   * different collaborator than the other queries.
   */
  @Override
  public MsVerifyPromptResultResponse getInvoiceVerifyPrompt(
      @ApiParam(value = "示例客户获取验真后的发票异常提示", required = true) @RequestBody MsVerifyPromptRequest data) {
    return serviceTools.getInvoiceVerifyPrompt(data);
  }

  /**
   * Takes MsDelVerifyRequest, the same request type as deleteVerifyInvoice, so a change to that
   * model affects both the delete endpoint and the status endpoint.
   */
  @Override
  public MsInvoiceVerifyStatusResult getVerifyStatus(
      @ApiParam(value = "获取发票查验状态请求", required = true)
      @RequestBody MsDelVerifyRequest data) {
    return vryInvoiceService.getVerifyStatus(data);
  }

  /**
   * The parameter description names the body an OSS file address rather than file content; loading
   * and parsing that file happen in the service.
   */
  @Override
  public MsBatchVerifyResult importTemplate(
      @ApiParam(value = "oss文件地址", required = true)
      @RequestBody MsImportFileRequest data) {
    return vryInvoiceService.importTemplate(data);
  }

  @Override
  public MsListInvoiceResult listVerifyInvoices(
      @ApiParam(value = "发票信息查询请求", required = true)
      @RequestBody MsListInvoiceRequest data) {
    return vryInvoiceService.listVerifyInvoices(data);
  }

  /**
   * Single-invoice counterpart to batchUpload, returning the generic Response rather than a batch
   * result.
   */
  @Override
  public Response upload(
      @ApiParam(value = "发票查验请求", required = true)
      @RequestBody MsVerifyRequest data) {
    return vryInvoiceService.upload(data);
  }

  @Override
  public Response judgeInvoiceIsCheck(
      @ApiParam(value = "入参", required = true) @RequestBody MsJudgeInvoiceIsCheckRequest request) {
    return vryInvoiceService.judgeInvoiceIsCheck(request);
  }

  /**
   * Shares MsFiltersConditionRequest with batchOpsVerify, so a change to that filter model affects
   * both listing and batch operations.
   */
  @Override
  public MsListVerifyRecordResult listVerifyRecords(
      @ApiParam(value = "入参", required = true) @RequestBody MsFiltersConditionRequest request) {
    return vryInvoiceService.listVerifyRecords(request);
  }

  /**
   * Writes prompt settings through ServiceTools, the same collaborator that getInvoiceVerifyPrompt
   * reads from.
   */
  @Override
  public Response updateInvoiceVerifyPrompt(
      @ApiParam(value = "显示示例客户获取验真后的发票异常更新", required = true) @RequestBody MsUpdateVerifyPromptRequest data) {
    return serviceTools.updateInvoiceVerifyPrompt(data);
  }

  @Override
  public Response batchOpsVerify(@ApiParam(value = "入参", required = true) @RequestBody MsFiltersConditionRequest request) {
    return vryInvoiceService.batchOpsVerify(request);
  }
}
