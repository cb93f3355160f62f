// Stand-in for the maker's billing SDK class, written from its callers in verify.
package com.calnelor.billing.data.api.enums;

import com.calnelor.phoenix.tools.enums.InvoiceTypeEnum;

/**
 * The billed invoice types; each type string is the one InvoiceTypeEnum stores, so the two match.
 */
public enum InvoiceType {
    SPECIAL(InvoiceTypeEnum.SPECIAL),
    TRANSPORT(InvoiceTypeEnum.TRANSPORT),
    VEHICLE(InvoiceTypeEnum.VEHICLE),
    NORMAL(InvoiceTypeEnum.NORMAL),
    SPECIAL_ELECTRONIC(InvoiceTypeEnum.SPECIAL_ELECTRONIC),
    ELECTRONIC(InvoiceTypeEnum.ELECTRONIC),
    NORMAL_ROLL(InvoiceTypeEnum.NORMAL_ROLL),
    TRAFFIC(InvoiceTypeEnum.TRAFFIC),
    SECOND_HAND_CAR(InvoiceTypeEnum.SECOND_HAND_CAR);

    private final String type;

    InvoiceType(InvoiceTypeEnum invoiceTypeEnum) {
        this.type = invoiceTypeEnum.value();
    }

    public String getType() {
        return type;
    }
}
