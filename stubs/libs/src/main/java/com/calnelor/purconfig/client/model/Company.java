// Stand-in for phoenix-purconfig-service's client model, written from its callers in verify.
package com.calnelor.purconfig.client.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class Company implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long companyId;
    private String companyName;
    private Long hostTenantId;
    private List<RelatedTenant> relatedTenants;

    @Data
    public static class RelatedTenant implements Serializable {
        private static final long serialVersionUID = 1L;

        private Long tenantId;
    }
}
