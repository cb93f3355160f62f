// Stand-in for phoenix-purconfig-service's client model, written from its callers in verify.
package com.calnelor.purconfig.client.model;

import lombok.Data;

@Data
public class UcenterResponse<T> {
    public static final int SUCCESS = 1;

    private Integer code;
    private String message;
    private T result;

    public static boolean isSuccess(UcenterResponse<?> response) {
        return response != null && response.getCode() != null && response.getCode() == SUCCESS;
    }
}
