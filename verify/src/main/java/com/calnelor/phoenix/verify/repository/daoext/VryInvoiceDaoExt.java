package com.calnelor.phoenix.verify.repository.daoext;

import com.calnelor.phoenix.verify.client.model.MsInvoiceVerifyStatus;
import com.calnelor.phoenix.verify.client.model.MsVryNineEleModel;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/** Hand-written vry_invoice queries; in mapper/VryInvoiceDaoExt.xml. */
@Mapper
public interface VryInvoiceDaoExt {

    /**
     * Undeleted invoices from the recognition service whose verification failed or could not be
     * sent, except those of the given tenants (none excluded when the list is empty).
     */
    List<VryInvoiceEntity> selectFailInvoice(@Param("filterGroupIds") List<Long> filterGroupIds);

    /** The invoice's elements from its latest successful verification, or null. */
    MsVryNineEleModel selectNineEle(@Param("invoiceCode") String invoiceCode, @Param("invoiceNo") String invoiceNo);

    /** Verify status of each undeleted invoice among the ids (1..299 ids). */
    List<MsInvoiceVerifyStatus> selectInKeys(@Param("invoiceIds") List<Long> invoiceIds);

    /** Undeleted invoices among the ids, latest update first (non-empty ids). */
    List<VryInvoiceEntity> selectMainInKeys(@Param("invoiceIds") List<Long> invoiceIds);
}
