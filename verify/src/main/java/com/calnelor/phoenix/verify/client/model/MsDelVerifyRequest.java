package com.calnelor.phoenix.verify.client.model;

import java.util.List;

import lombok.Data;

/**
 * Invoice ids to delete (or whose status to read) and the operator.
 */
@Data
public class MsDelVerifyRequest {

    /**
     * Also used to read verify status, not only to delete.
     */
    private List<Long> invoiceIds;
    private Long operatorId;
    private String operatorName;
}
