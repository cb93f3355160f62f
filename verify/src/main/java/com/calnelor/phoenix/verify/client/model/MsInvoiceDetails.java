package com.calnelor.phoenix.verify.client.model;

import java.util.List;

import lombok.Data;

/**
 * Invoice head and its items.
 */
@Data
public class MsInvoiceDetails {

    private MsInvoiceMain invoiceMain;
    /**
     * Items belonging to the head above; if none are sent this stays null rather than empty.
     */
    private List<MsInvoiceDetail> invoiceDetails;
}
