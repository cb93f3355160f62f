/*
 * MyBatis mapper for the line items of a verified invoice. Rows are found by example; deletion by
 * invoice id lives in InvoiceDetailDaoExt.
 */
package com.calnelor.phoenix.verify.repository.dao;

import com.calnelor.phoenix.verify.repository.model.VryInvoiceItemEntity;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceItemExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/** vry_invoice_item; statements in mapper/VryInvoiceItemDao.xml. */
@Mapper
public interface VryInvoiceItemDao {

    /**
     * Writes only non-null fields.
     */
    int insertSelective(VryInvoiceItemEntity record);

    /**
     * Matches rows against the example's OR-ed criteria groups.
     */
    List<VryInvoiceItemEntity> selectByExample(VryInvoiceItemExample example);
}
