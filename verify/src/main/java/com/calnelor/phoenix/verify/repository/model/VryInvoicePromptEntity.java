package com.calnelor.phoenix.verify.repository.model;

import lombok.Data;

/** Table vry_invoice_prompt: a notice shown to a user about a verified invoice. */
@Data
public class VryInvoicePromptEntity {
    /**
     * The prompt's own key. It has no invoice id field and refers to an invoice only by invoiceNo
     * and invoiceCode.
     */
    private Long id;
    private Long groupId;
    private Long createUserId;
    private String invoiceNo;
    private String invoiceCode;
    private String showContent;
    private Integer showStatus;
}
