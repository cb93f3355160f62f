package com.calnelor.phoenix.verify.client.model;

import java.util.List;

import lombok.Data;

/**
 * Invoices to export; exportType 0 is the list, 1 the print list.
 */
@Data
public class MsExportInvoicesRequest {

    private List<Long> invoiceIds;
    private Integer exportType;
    /**
     * Lower-case "groupid" is the JSON key, while other requests use groupId.
     */
    private Long groupid;
    private Long operatorId;
    private String operatorName;
}
