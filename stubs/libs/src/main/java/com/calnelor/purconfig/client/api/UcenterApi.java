// Stand-in for phoenix-purconfig-service's client API, written from its callers in verify.
package com.calnelor.purconfig.client.api;

import com.calnelor.purconfig.client.model.Company;
import com.calnelor.purconfig.client.model.Org;
import com.calnelor.purconfig.client.model.OrgRequest;
import com.calnelor.purconfig.client.model.UcenterResponse;
import com.calnelor.purconfig.client.model.UserOrg;
import com.calnelor.purconfig.client.model.UserOrgRequest;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

public interface UcenterApi {

    @PostMapping("/getAllOrgListByCondition")
    UcenterResponse<List<Org>> getAllOrgListByCondition(@RequestBody OrgRequest request);

    @GetMapping("/getCompanyInfoByTaxNum")
    UcenterResponse<Company> getCompanyInfoByTaxNum(@RequestParam("taxNum") String taxNum);

    @PostMapping("/userOrg/{userId}")
    UcenterResponse<UserOrg> userOrg(@PathVariable("userId") Long userId, @RequestBody UserOrgRequest request);
}
