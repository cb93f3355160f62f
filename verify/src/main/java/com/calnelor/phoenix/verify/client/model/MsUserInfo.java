/*
 * Identifies the calling user and tenant group inside MsOfdFileVerifyRequest.
 */
package com.calnelor.phoenix.verify.client.model;

import lombok.Data;

/**
 * Calling user and tenant.
 */
@Data
public class MsUserInfo {

    private Long groupId;
    private Long sysUserId;
    private String sysUserName;
}
