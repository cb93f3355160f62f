/*
 * Describes a failed verification for sending on. Outside this package, instances come only from
 * the Lombok builder, since the no-args constructor is private and the all-args one
 * package-private; equality compares all ten fields.
 */
package com.calnelor.phoenix.verify.bean;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder
@NoArgsConstructor(access = AccessLevel.PRIVATE)
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class VerifyFailSendBean {
    private String invoiceNo;

    private String invoiceCode;

    private String taxwareCode;

    private String message;

    private String taskId;

    private Long verifyGroupId;

    private Long userId;

    private String customerNo;

    /**
     * This is a primitive, so a builder that never sets it yields 0 rather than null.
     */
    private int verifyOrig;

    private String verifyProperty;

}
