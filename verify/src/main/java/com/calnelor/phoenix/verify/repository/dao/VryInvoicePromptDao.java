/*
 * MyBatis mapper for verify prompts. Prompts are found by example, either as a list or as the
 * single first match, inserted one at a time and changed by primary key.
 */
package com.calnelor.phoenix.verify.repository.dao;

import com.calnelor.phoenix.verify.repository.model.VryInvoicePromptEntity;
import com.calnelor.phoenix.verify.repository.model.VryInvoicePromptExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/** vry_invoice_prompt; statements in mapper/VryInvoicePromptDao.xml. */
@Mapper
public interface VryInvoicePromptDao {

    /**
     * Applies the example's criteria, order, limit and offset.
     */
    List<VryInvoicePromptEntity> selectByExample(VryInvoicePromptExample example);

    /** The first row in the example's order, or null. */
    VryInvoicePromptEntity selectOneByExample(VryInvoicePromptExample example);

    /**
     * Writes only non-null fields and returns the inserted row count.
     */
    int insertSelective(VryInvoicePromptEntity record);

    /**
     * Updates only the non-null fields of the row whose id equals record.id. Null fields keep
     * their stored values.
     */
    int updateByPrimaryKeySelective(VryInvoicePromptEntity record);
}
