package com.calnelor.phoenix.verify.client.model;

import lombok.Data;

/**
 * Invoice list query: criteria and page.
 */
@Data
public class MsListInvoiceRequest {

    private MsInvoiceCriteria invoiceCriteria;
    /**
     * currentPage and pageSize select one page of the rows matching invoiceCriteria.
     */
    private Integer currentPage;
    private Integer pageSize;
}
