package com.calnelor.phoenix.verify.repository.daoext;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/** Hand-written vry_invoice_item statements; in mapper/InvoiceDetailDaoExt.xml. */
@Mapper
public interface InvoiceDetailDaoExt {

    /** Deletes all item rows of one invoice (item id column = invoice id). */
    int deleteByInvoiceId(@Param("invoiceId") Long invoiceId);
}
