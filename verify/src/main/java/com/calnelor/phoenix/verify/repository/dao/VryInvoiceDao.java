package com.calnelor.phoenix.verify.repository.dao;

import com.calnelor.phoenix.verify.repository.model.VryInvoiceEntity;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/** vry_invoice; statements in mapper/VryInvoiceDao.xml. */
@Mapper
public interface VryInvoiceDao {

    /** Ignores the example's order, limit and offset. */
    long countByExample(VryInvoiceExample example);

    List<VryInvoiceEntity> selectByExample(VryInvoiceExample example);

    /** The first row in the example's order, or null. */
    VryInvoiceEntity selectOneByExample(VryInvoiceExample example);

    /**
     * Returns null when no row has the id.
     */
    VryInvoiceEntity selectByPrimaryKey(Long id);

    int insertSelective(VryInvoiceEntity record);

    /**
     * Only non-null fields are written, so a column cannot be set back to null through this call.
     */
    int updateByPrimaryKeySelective(VryInvoiceEntity record);
}
