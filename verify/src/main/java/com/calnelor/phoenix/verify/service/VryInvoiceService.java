/*
 * Declares the contract for operations on verify-invoice records: single and batch uploads, OFD
 * batch upload, listing, details, status, nine-element lookup, deletion, template import and
 * export, invoice export, check judgement, record listing and ops verification. Batch-style calls
 * (batchUpload, deleteVerifyInvoice, importTemplate, batchUploadOfd) share MsBatchVerifyResult as
 * their result type, while upload, exportInvoices, judgeInvoiceIsCheck, batchOpsVerify and
 * opsVerify return the generic framework Response.
 */
package com.calnelor.phoenix.verify.service;

import com.calnelor.phoenix.verify.client.model.MsBatchUploadOfdRequest;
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
import com.calnelor.phoenix.verify.client.model.MsVerifyRequest;
import com.calnelor.phoenix.verify.client.model.MsVryNineEleResult;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceEntity;
import com.calnelor.xplatframework.model.Response;

public interface VryInvoiceService {

    Response upload(MsVerifyRequest request);

    MsBatchVerifyResult batchUpload(MsBatchVerifyRequest request);

    MsListInvoiceResult listVerifyInvoices(MsListInvoiceRequest request);

    MsInvoiceDetailsResult getDetailsVerifyInvoice(MsGetVryDetailsRequest request);

    /**
     * Takes the same request type as deleteVerifyInvoice, so both identify their targets the same
     * way.
     */
    MsInvoiceVerifyStatusResult getVerifyStatus(MsDelVerifyRequest request);

    MsVryNineEleResult getInvoiceNineEle(MsGetVryNineEleRequest request);

    MsBatchVerifyResult deleteVerifyInvoice(MsDelVerifyRequest request);

    MsBatchVerifyResult importTemplate(MsImportFileRequest request);

    Response exportInvoices(MsExportInvoicesRequest request);

    /**
     * The only operation with no input; the result depends solely on the implementation.
     */
    MsExportTemplateResult exportTemplate();

    Response judgeInvoiceIsCheck(MsJudgeInvoiceIsCheckRequest request);

    /**
     * Shares MsFiltersConditionRequest with batchOpsVerify, so one filter can both list records
     * and drive a batch run.
     */
    MsListVerifyRecordResult listVerifyRecords(MsFiltersConditionRequest request);

    Response batchOpsVerify(MsFiltersConditionRequest request);

    /**
     * Unlike every other method here, takes a repository entity rather than a client request
     * model.
     */
    Response opsVerify(VryInvoiceEntity vryInvoiceEntity);

    MsBatchVerifyResult batchUploadOfd(MsBatchUploadOfdRequest request);
}
