// Stand-in for risk-service's client model, written from its callers in verify.
package com.calnelor.phoenix.risk.client.model;

import java.util.List;

import lombok.Data;

@Data
public class MsBlackByKeyWordRequest {
    private Long tenantId;
    /** seller tax numbers */
    private List<String> keyWords;
    private List<Long> sysOrgIds;
}
