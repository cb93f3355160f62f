// Stand-in for phoenix-purconfig-service's client model, written from its callers in verify.
package com.calnelor.purconfig.client.model;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class OrgRequest {
    private Long tenantId;
    private Long userId;
    /** "1" = company */
    private String orgType;

    public OrgRequest(Long tenantId) {
        this.tenantId = tenantId;
    }
}
