/*
 * Holds the filters of the invoice list query; the drawing-date and check-time ranges are each
 * split into start and end strings.
 */
package com.calnelor.phoenix.verify.client.model;

import lombok.Data;

/**
 * Criteria of the invoice list query; dates as text.
 */
@Data
public class MsInvoiceCriteria {

    private String invoiceNo;
    private String invoiceType;
    private Integer verifyStatus;
    private Integer status;
    private Integer specialInvoiceFlag;
    private String paperDrewDateStart;
    private String paperDrewDateEnd;
    private String checkTimeStart;
    private String checkTimeEnd;
    private Long operatorId;
}
