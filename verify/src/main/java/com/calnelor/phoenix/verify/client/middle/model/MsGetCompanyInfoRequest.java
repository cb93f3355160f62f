/*
 * Bean with one taxNum field; Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package com.calnelor.phoenix.verify.client.middle.model;

import lombok.Data;

@Data
public class MsGetCompanyInfoRequest {

    private String taxNum;

}
