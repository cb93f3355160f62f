package com.calnelor.phoenix.verify.client.model;

import lombok.Data;

/**
 * Invoice whose nine elements are read.
 */
@Data
public class MsGetVryNineEleRequest {

    /**
     * Code and number together identify the invoice, and no stored id is used.
     */
    private String invoiceCode;
    private String invoiceNo;
}
