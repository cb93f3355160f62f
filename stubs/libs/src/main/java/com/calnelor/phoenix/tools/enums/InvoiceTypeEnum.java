// Stand-in for the maker's phoenix-tools enum, written from its callers in verify.
package com.calnelor.phoenix.tools.enums;

import com.calnelor.phoenix.tools.enums.base.IEnumStringValue;

/**
 * Invoice types; value() is the national invoice type code, stored in vry_invoice.invoice_type.
 */
public enum InvoiceTypeEnum implements IEnumStringValue {
    SPECIAL("01", "增值税专用发票"),
    TRANSPORT("02", "货物运输业增值税专用发票"),
    VEHICLE("03", "机动车销售统一发票"),
    NORMAL("04", "增值税普通发票"),
    SPECIAL_ELECTRONIC("08", "增值税电子专用发票"),
    ELECTRONIC("10", "增值税电子普通发票"),
    NORMAL_ROLL("11", "增值税普通发票(卷式)"),
    TRAFFIC("14", "增值税电子普通发票(通行费)"),
    SECOND_HAND_CAR("15", "二手车销售统一发票");

    private final String value;
    private final String description;

    InvoiceTypeEnum(String value, String description) {
        this.value = value;
        this.description = description;
    }

    @Override
    public String value() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    /** The type whose value() is value; null when none (also for null or ""). */
    public static InvoiceTypeEnum fromValue(String value) {
        for (InvoiceTypeEnum type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }

    /**
     * The type that an invoice code denotes; null for a code of no known form (null, "", not 10
     * or 12 digits). 10 digits: by the 8th digit. 12 digits starting with 0: by the last two
     * digits. Other 12 digits: vehicle invoice when the 8th digit is 2.
     */
    public static InvoiceTypeEnum fromMatchesInvoiceCode(String invoiceCode) {
        if (invoiceCode == null || !invoiceCode.matches("\\d{10}|\\d{12}")) {
            return null;
        }
        char eighth = invoiceCode.charAt(7);
        if (invoiceCode.length() == 10) {
            switch (eighth) {
                case '1': case '5': return SPECIAL;
                case '3': case '6': return NORMAL;
                case '2': case '7': return TRANSPORT;
                default: return null;
            }
        }
        if (invoiceCode.charAt(0) != '0') {
            return eighth == '2' ? VEHICLE : null;
        }
        switch (invoiceCode.substring(10)) {
            case "11": return ELECTRONIC;
            case "04": case "05": return NORMAL;
            case "06": case "07": return NORMAL_ROLL;
            case "12": return TRAFFIC;
            case "13": return SPECIAL_ELECTRONIC;
            case "17": return SECOND_HAND_CAR;
            default: return null;
        }
    }
}
