/*
 * Declares the invoice verification endpoints as Spring MVC POST mappings with JSON answers, so
 * one interface can back both a controller and a client proxy. The interface sets no base path, so
 * each path is joined to the prefix of the type that carries it. Some request types are shared:
 * deletion and status lookup both take invoice ids plus an operator, while record listing and
 * batch operations both take the same filter-and-page request.
 */
package com.calnelor.phoenix.verify.client.api;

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
import com.calnelor.xplatframework.model.Response;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 发票验真.
 */
public interface InvoiceVerifyApi {

    /**
     * Submits several invoices' elements for one group and operator; the answer carries batch
     * counts, not per-invoice results.
     */
    @PostMapping(value = "/batchUpload", produces = {"application/json"})
    MsBatchVerifyResult batchUpload(@RequestBody MsBatchVerifyRequest data);

    /**
     * Deletes by a list of invoice ids, and reports the outcome with the same counts type as batch
     * upload.
     */
    @PostMapping(value = "/deleteVerifyInvoice", produces = {"application/json"})
    MsBatchVerifyResult deleteVerifyInvoice(@RequestBody MsDelVerifyRequest data);

    /**
     * Exports the given invoice ids, with exportType choosing the list or the print list; the
     * answer uses the generic Response wrapper rather than a typed result.
     */
    @PostMapping(value = "/exportInvoices", produces = {"application/json"})
    Response exportInvoices(@RequestBody MsExportInvoicesRequest data);

    /**
     * Takes no request body, and returns the template entries, each with a storage key and a
     * display name.
     */
    @PostMapping(value = "/exportTemplate", produces = {"application/json"})
    MsExportTemplateResult exportTemplate();

    /**
     * Reads one invoice's head and its items by the invoice id.
     */
    @PostMapping(value = "/getDetailsVerifyInvoice", produces = {"application/json"})
    MsInvoiceDetailsResult getDetailsVerifyInvoice(@RequestBody MsGetVryDetailsRequest data);

    /**
     * Looks up the nine elements by invoice code and number rather than by id.
     */
    @PostMapping(value = "/getInvoiceNineEle", produces = {"application/json"})
    MsVryNineEleResult getInvoiceNineEle(@RequestBody MsGetVryNineEleRequest data);

    /**
     * Reads the verify prompt; updateInvoiceVerifyPrompt below writes it.
     */
    @PostMapping(value = "/getInvoiceVerifyPrompt", produces = {"application/json"})
    MsVerifyPromptResultResponse getInvoiceVerifyPrompt(@RequestBody MsVerifyPromptRequest data);

    /**
     * Reuses the deletion request type to name the invoices whose verify status is read.
     */
    @PostMapping(value = "/getVerifyStatus", produces = {"application/json"})
    MsInvoiceVerifyStatusResult getVerifyStatus(@RequestBody MsDelVerifyRequest data);

    /**
     * Reads an import file by its storage key for a group and operator, and answers with batch
     * counts.
     */
    @PostMapping(value = "/importTemplate", produces = {"application/json"})
    MsBatchVerifyResult importTemplate(@RequestBody MsImportFileRequest data);

    /**
     * Lists invoices for the request's criteria, returning the list result type.
     */
    @PostMapping(value = "/listVerifyInvoices", produces = {"application/json"})
    MsListInvoiceResult listVerifyInvoices(@RequestBody MsListInvoiceRequest data);

    /**
     * Submits a single verification request, and answers through the generic Response wrapper.
     */
    @PostMapping(value = "/upload", produces = {"application/json"})
    Response upload(@RequestBody MsVerifyRequest data);

    /**
     * Answers through the generic Response wrapper, not a typed result.
     */
    @PostMapping(value = "/judgeInvoiceIsCheck", produces = {"application/json"})
    Response judgeInvoiceIsCheck(@RequestBody MsJudgeInvoiceIsCheckRequest request);

    /**
     * Pages verification records by a list of filter fields plus a page number and page size.
     */
    @PostMapping(value = "/listVerifyRecords", produces = {"application/json"})
    MsListVerifyRecordResult listVerifyRecords(@RequestBody MsFiltersConditionRequest request);

    /**
     * Writes the verify prompt that getInvoiceVerifyPrompt reads.
     */
    @PostMapping(value = "/updateInvoiceVerifyPrompt", produces = {"application/json"})
    Response updateInvoiceVerifyPrompt(@RequestBody MsUpdateVerifyPromptRequest data);

    /**
     * Takes the same filter-and-page request as listVerifyRecords, and answers through the generic
     * wrapper.
     */
    @PostMapping(value = "/batchOpsVerify", produces = {"application/json"})
    Response batchOpsVerify(@RequestBody MsFiltersConditionRequest request);
}
