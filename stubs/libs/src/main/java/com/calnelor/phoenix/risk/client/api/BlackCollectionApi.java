// Stand-in for risk-service's client API, written from its callers in verify.
package com.calnelor.phoenix.risk.client.api;

import com.calnelor.phoenix.risk.client.model.MsBlackByKeyWordRequest;
import com.calnelor.phoenix.risk.client.model.MsBlackListResponse;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

public interface BlackCollectionApi {

    /**
     * Same path as the gateway's call in BlackClient (/api/{tenantId}/risk/v1/black/query-keyword).
     */
    @PostMapping("/black/query-keyword")
    MsBlackListResponse getBlackListByKeyWord(@RequestBody MsBlackByKeyWordRequest request);
}
