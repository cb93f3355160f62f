/*
 * Maps one goods or service line of an invoice to a Lombok data class, whose generated getters,
 * setters, equals, hashCode and toString cover every field below.
 */
package com.calnelor.phoenix.verify.repository.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/** Table vry_invoice_item: itemId is the key, id is the invoice id shared by its items. */
@Data
public class VryInvoiceItemEntity {
    private Long itemId;
    private Long id;
    private String cargoCode;
    private String cargoName;
    private String itemSpec;
    private String quantityUnit;
    /**
     * Quantity, prices and amounts are BigDecimal so decimal values keep their exact scale, while
     * the tax rate and toll dates stay text.
     */
    private BigDecimal quantity;
    private BigDecimal unitPrice;
    private BigDecimal amountWithoutTax;
    private String taxRate;
    private BigDecimal taxAmount;
    private BigDecimal amountWithTax;
    private String goodsNoVer;
    private String goodsTaxNo;
    private String shortTaxcodeStatus;
    private Integer rowNum;
    private Integer taxRateType;
    private String plateNumber;
    private String vehicleType;
    private String tollStartDate;
    private String tollEndDate;
    private Long createUserId;
    private Date createTime;
    private Long updateUserId;
    private Date updateTime;
}
