// Stand-in for phoenix-purconfig-service's client model, written from its callers in verify.
package com.calnelor.purconfig.client.model;

import java.util.List;

import lombok.Data;

@Data
public class UserOrg {
    private List<OrgBean> companies;

    @Data
    public static class OrgBean {
        private String companyName;
        private String taxNum;
    }
}
