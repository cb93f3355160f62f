/*
 * Maps the leading hex digits of a file's content to a known file type and its suffix. fromCode
 * scans the constants in declaration order and returns the first one whose signature is a prefix
 * of the given string.
 */
package com.calnelor.phoenix.verify.common.enums;

import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

/**
 * 文件类型
 */
public enum FileHeadTypeEnum {

    JPEG("JPEG", "FFD8FF", ".jpeg"),
    PNG("PNG", "89504E47", ".png"),
    HTML("HTML", "68746D6C3E", ".html"),
    PDF("PDF", "255044462D312E", ".pdf"),
    /**
     * Declaration order matters: OFD's signature extends ZIP's, so OFD must stay above ZIP or
     * every OFD header would resolve to ZIP.
     */
    OFD("OFD", "504B030414", ".ofd"),
    ZIP("ZIP", "504B0304", ".zip");


    private String name;

    private String value;

    private String fileSuffix;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    FileHeadTypeEnum(String name, String value, String fileSuffix) {
        this.name = name;
        this.value = value;
        this.fileSuffix = fileSuffix;
    }

    public static FileHeadTypeEnum fromCode(String value) {
        if (StringUtils.isEmpty(value)) {
            return null;
        }

        // Matching is case-sensitive, so a header string like "504B03041400" resolves to OFD, but
        // the same digits in lower case find nothing and give null.
        return Stream.of(FileHeadTypeEnum.values()).filter(t -> value.startsWith(t.value)).findFirst().orElse(null);
    }
}
