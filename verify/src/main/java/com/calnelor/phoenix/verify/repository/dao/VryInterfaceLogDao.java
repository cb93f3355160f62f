/*
 * MyBatis mapper that only writes interface call log rows.
 */
package com.calnelor.phoenix.verify.repository.dao;

import com.calnelor.phoenix.verify.repository.model.VryInterfaceLogWithBLOBs;

import org.apache.ibatis.annotations.Mapper;

/** vry_interface_log; statements in mapper/VryInterfaceLogDao.xml. */
@Mapper
public interface VryInterfaceLogDao {

    /**
     * Writes only the record's non-null fields and returns the inserted row count.
     */
    int insertSelective(VryInterfaceLogWithBLOBs record);
}
