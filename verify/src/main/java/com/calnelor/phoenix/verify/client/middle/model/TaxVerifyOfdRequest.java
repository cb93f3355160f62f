/*
 * Request bean for the OFD verification task; chained Lombok setters return this, so all fields
 * can be set in one expression.
 */
package com.calnelor.phoenix.verify.client.middle.model;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class TaxVerifyOfdRequest {
    private String tenantCode;
    private String ofdEncode;
    private String type;
}
