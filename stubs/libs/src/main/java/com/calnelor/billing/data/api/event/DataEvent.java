// Stand-in for the maker's billing SDK class, written from its callers in verify.
package com.calnelor.billing.data.api.event;

import com.calnelor.billing.data.api.dto.VerifyDto;

import lombok.Getter;

@Getter
public class DataEvent {
    private final String type;
    private final Object data;

    private DataEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public static DataEvent verify(VerifyDto verifyDto) {
        return new DataEvent("verify", verifyDto);
    }
}
