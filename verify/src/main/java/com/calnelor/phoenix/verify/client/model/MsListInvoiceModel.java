package com.calnelor.phoenix.verify.client.model;

import java.util.List;

import lombok.Data;

/**
 * One page of invoices with the total count.
 */
@Data
public class MsListInvoiceModel {

    /**
     * Count of all matching invoices, not the size of this page.
     */
    private Integer total;
    private List<MsListInvoiceMain> invoiceMains;
}
