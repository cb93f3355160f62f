package com.calnelor.phoenix.verify.client.model;

import java.util.List;

import lombok.Data;

/**
 * Filter conditions and page of the maintenance record query.
 */
@Data
public class MsFiltersConditionRequest {

    private List<MsRequestField> filters;
    /**
     * Page position and size apply to the records the filters select.
     */
    private Integer pageNo;
    private Integer pageSize;
}
