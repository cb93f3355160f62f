/*
 * Holds OFD verification results in nullable fields, built through the Lombok builder or the
 * all-args constructor, whose parameters follow field order.
 */
package com.calnelor.phoenix.verify.bean;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * ofd info
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class OfdCheckBean {

    // ofd字段
    private String centralTaxStatus;
    private Integer checkStatus;
    private Integer checkRedFlag;

    // 中华人民共和国税务发票查验比对 信息
    private Integer checkComOfd;
    private String checkComOfdInfo;
    private String imageUrl;
}
