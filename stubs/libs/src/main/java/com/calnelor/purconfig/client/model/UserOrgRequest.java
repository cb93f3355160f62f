// Stand-in for phoenix-purconfig-service's client model, written from its callers in verify.
package com.calnelor.purconfig.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Has no fields; a Jackson class annotation lets it go out as the body {} instead of failing as an
 * empty bean.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserOrgRequest {
}
