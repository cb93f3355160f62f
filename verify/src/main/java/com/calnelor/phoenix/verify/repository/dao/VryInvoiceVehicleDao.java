/*
 * MyBatis mapper for vehicle detail rows, which share their invoice's id as noted on
 * VryInvoiceEntity.
 */
package com.calnelor.phoenix.verify.repository.dao;

import com.calnelor.phoenix.verify.repository.model.VryInvoiceVehicleEntity;

import org.apache.ibatis.annotations.Mapper;

/** vry_invoice_vehicle; statements in mapper/VryInvoiceVehicleDao.xml. */
@Mapper
public interface VryInvoiceVehicleDao {

    /**
     * Returns the number of rows deleted, which is 0 when no row has this id.
     */
    int deleteByPrimaryKey(Long id);

    int insertSelective(VryInvoiceVehicleEntity record);

    /**
     * Returns null when no row has this id.
     */
    VryInvoiceVehicleEntity selectByPrimaryKey(Long id);
}
