package com.calnelor.phoenix.verify.repository.dao;

import com.calnelor.phoenix.verify.repository.model.VryTaskEntity;
import com.calnelor.phoenix.verify.repository.model.VryTaskExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/** vry_task; statements in mapper/VryTaskDao.xml. */
@Mapper
public interface VryTaskDao {

    /** Ignores the example's order, limit and offset. */
    long countByExample(VryTaskExample example);

    List<VryTaskEntity> selectByExample(VryTaskExample example);

    /** The first row in the example's order, or null. */
    VryTaskEntity selectOneByExample(VryTaskExample example);

    /**
     * Null fields are omitted, so column defaults fill them.
     */
    int insertSelective(VryTaskEntity record);

    /**
     * Fields left null stay unchanged. Returns 0 when the record's id matches no row.
     */
    int updateByPrimaryKeySelective(VryTaskEntity record);

    /** Sets the record's non-null fields on every row the example matches. */
    int updateByExampleSelective(@Param("record") VryTaskEntity record, @Param("example") VryTaskExample example);
}
