// Stand-in for the maker's billing SDK class, written from its callers in verify.
package com.calnelor.billing.data.api.dto;

import com.calnelor.billing.data.api.enums.InvoiceType;
import com.calnelor.billing.data.api.enums.SourceCode;
import com.calnelor.billing.data.api.enums.VerifiedChannel;
import com.calnelor.billing.data.api.enums.VerifiedResult;

import java.util.Date;

import lombok.Data;

@Data
public class VerifyDto {
    private Long tenantId;
    private String taxNum;
    private String companyName;
    private String invoiceCode;
    private String invoiceNo;
    private InvoiceType invoiceType;
    private Date verifiedTime;
    private Date verifiedFinishTime;
    private VerifiedResult verifiedResult;
    private VerifiedChannel verifiedChannel;
    private SourceCode sourceCode;
    private String bizSn;
}
