// Stand-in for risk-service's client model, written from its callers in verify.
package com.calnelor.phoenix.risk.client.model;

import lombok.Data;

@Data
public class MsBlackListResponse {
    private Integer code;
    /** the blacklist hits; empty or null when none */
    private Object result;
}
