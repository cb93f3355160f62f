// Stand-in for the notice service's client model, written from its callers in verify.
package com.calnelor.notice.client.model;

import lombok.Data;

@Data
public class MsDoBase {
    private DoTypeEnum doType;

    public enum DoTypeEnum {
        /** insert */
        I
    }
}
