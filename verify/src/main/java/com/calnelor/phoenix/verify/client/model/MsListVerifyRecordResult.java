package com.calnelor.phoenix.verify.client.model;

import java.util.List;

import lombok.Data;

/**
 * One page of verify records with the total count.
 */
@Data
public class MsListVerifyRecordResult {

    private Integer code;
    private String message;
    /**
     * Counts all matching records, not only those in result.
     */
    private Integer total;
    private List<MsListVerifyRecord> result;
}
