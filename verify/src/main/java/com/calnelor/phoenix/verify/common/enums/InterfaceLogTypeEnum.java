/*
 * Lists the kinds of verification request and callback that are logged, each with a string code
 * and a Chinese description. fromValue turns an int code back into its constant.
 */
package com.calnelor.phoenix.verify.common.enums;

import com.calnelor.phoenix.tools.enums.base.IEnumStringValue;

import java.util.stream.Stream;

public enum InterfaceLogTypeEnum implements IEnumStringValue {

    INTERFACE_VERIFY_REQUEST("0", "接口验真请求"),
    PAGE_VERIFY_REQUEST("1", "页面验真请求"),
    FILE_VERIFY_REQUEST("2", "文件导入验真请求"),
    CALLBACK_VERIFY_RESULT("3", "验真结果回调");


    private String code;
    private String desc;

    InterfaceLogTypeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String code() {
        return this.code;
    }

    public String desc() {
        return this.desc;
    }


    /**
     * The int is converted to its decimal string before comparing, so 3 finds
     * CALLBACK_VERIFY_RESULT while an unlisted code such as 7 returns null.
     */
    public static InterfaceLogTypeEnum fromValue(int code) {
        return Stream.of(InterfaceLogTypeEnum.values())
                .filter(t -> t.value().equals(String.valueOf(code)))
                .findFirst()
                .orElse(null);
    }

    @Override
    public String value() {
        return this.code;
    }
}
