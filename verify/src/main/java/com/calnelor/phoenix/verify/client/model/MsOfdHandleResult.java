package com.calnelor.phoenix.verify.client.model;

import lombok.Data;

/**
 * Task and invoice that an OFD verification created.
 */
@Data
public class MsOfdHandleResult {

    /**
     * Names the verification task that this file created.
     */
    private String taskId;
    private String invoiceNo;
    private String invoiceCode;
}
