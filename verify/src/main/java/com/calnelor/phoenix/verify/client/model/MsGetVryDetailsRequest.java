package com.calnelor.phoenix.verify.client.model;

import lombok.Data;

/**
 * Invoice whose details are read.
 */
@Data
public class MsGetVryDetailsRequest {

    /**
     * A stored invoice id, unlike the nine-element lookup by code and number.
     */
    private Long invoiceId;
}
