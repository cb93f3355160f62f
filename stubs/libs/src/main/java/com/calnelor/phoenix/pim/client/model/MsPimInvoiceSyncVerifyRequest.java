// Stand-in for phoenix-pim-service's client model, written from its callers in verify.
package com.calnelor.phoenix.pim.client.model;

import java.util.List;

import lombok.Data;

@Data
public class MsPimInvoiceSyncVerifyRequest {
    private Long msgId;
    private Integer reqFrom;
    private MsPimInvoiceSyncVerifyMain invoiceMain;
    private List<MsPimInvoiceSyncDetail> invoiceDetails;
}
