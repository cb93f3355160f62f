/*
 * Maps the vehicle part of a motor-vehicle or used-car invoice to a Lombok data class keyed by the
 * invoice id, with generated accessors, equals, hashCode and toString.
 */
package com.calnelor.phoenix.verify.repository.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/** Table vry_invoice_vehicle: vehicle and used-car details, id = the invoice id. */
@Data
public class VryInvoiceVehicleEntity {
    private Long id;
    private String certNo;
    private String taxAuthName;
    private String organizationCode;
    private String importCertNo;
    private String inspectionNo;
    private String vin;
    private String taxAuthCode;
    private String vehicleType;
    private String vehicleBrand;
    private String productionArea;
    private String engineNo;
    private String tonnage;
    private String taxPaidProof;
    private String maxCapacity;
    private String carNumber;
    private String registrationNo;
    /**
     * totalPrice is the only decimal field; tonnage, capacity and every other measure stay text.
     */
    private BigDecimal totalPrice;
    private String vehiclePlaceName;
    /**
     * The auctioneer and used-car market groups each hold name, tax number, address, bank details
     * and phone as separate strings.
     */
    private String auctioneersName;
    private String auctioneersAddress;
    private String auctioneersTaxNo;
    private String auctioneersBankInfo;
    private String auctioneersTel;
    private String usedCarMarketName;
    private String usedCarMarketTaxNo;
    private String usedCarMarketAddress;
    private String usedCarMarketBankInfo;
    private String usedCarMarketTel;
    private Long createUserId;
    private Date createTime;
    private Long updateUserId;
    private Date updateTime;
}
