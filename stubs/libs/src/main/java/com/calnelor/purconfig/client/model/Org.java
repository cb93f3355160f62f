// Stand-in for phoenix-purconfig-service's client model, written from its callers in verify.
package com.calnelor.purconfig.client.model;

import lombok.Data;

@Data
public class Org {
    private Long companyId;
}
