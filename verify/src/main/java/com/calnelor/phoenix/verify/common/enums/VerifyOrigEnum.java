/*
 * Lists where a verification came from, each with an int code and a Chinese description. The
 * lookups return the constant, or its description, for a given code.
 */
package com.calnelor.phoenix.verify.common.enums;

import com.calnelor.phoenix.tools.enums.base.IEnumIntValue;

import java.util.stream.Stream;

/**
 * 验证来源
 */
public enum VerifyOrigEnum implements IEnumIntValue {
    UNKNOWN(0, "未知来源"),
    QR(1, "扫描二维码"),
    MANUAL(2, "手工输入"),
    BATCH(3, "批量查验"),
    FILE(4, "文件导入"),
    AUTH(5, "底账同步服务来源"),
    RECOG(6, "影像识别服务来源"),
    PIM(7, "发票池服务来源"),
    INTERFACE(8, "接口验真"),
    OFD(9, "ofd文件上传");

    private int code;
    private String desc;

    VerifyOrigEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int code() {
        return this.code;
    }

    public String desc() {
        return this.desc;
    }

    /**
     * value() boxes the code and the argument is autoboxed for equals, so 9 returns OFD and an
     * unknown code returns null.
     */
    public static VerifyOrigEnum fromValue(int code) {
        return Stream.of(VerifyOrigEnum.values())
                .filter(t -> t.value().equals(code))
                .findFirst()
                .orElse(null);
    }

    @Override
    public Integer value() {
        return this.code;
    }

    /**
     * Unlike fromValue, an unknown code here yields an empty string instead of null, so the result
     * can always be used as text.
     */
    public static String converDescByCode(int code) {
        return Stream.of(VerifyOrigEnum.values())
                .filter(t -> t.code == code).findFirst()
                .map(VerifyOrigEnum::desc).orElse("");
    }
}
