package com.calnelor.phoenix.verify.client.model;

import java.util.List;

import lombok.Data;

/**
 * One filter: field, query type (eq, like, range, checkbox, radio) and values.
 */
@Data
public class MsRequestField {

    private String fieldName;
    private String fieldQueryType;
    /**
     * A list, because range and checkbox queries carry several values.
     */
    private List<String> value;
    private String virtual;
}
