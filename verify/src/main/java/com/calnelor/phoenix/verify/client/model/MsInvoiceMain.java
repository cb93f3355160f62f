/*
 * Maps the invoice head returned by the tax gateway: identification, amounts, seller and purchaser
 * blocks, status and verify fields, file links, and fields for vehicle, used-car and auction
 * invoices. Nearly every field is a string, amounts included; five flag and status fields are
 * integers. Lombok generates accessors, equals, hashCode and toString over all fields.
 */
package com.calnelor.phoenix.verify.client.model;

import lombok.Data;

/**
 * Invoice head as the tax gateway returns it ("invoiceMain"); amounts come as text.
 */
@Data
public class MsInvoiceMain {

    private String taskId;
    private String invoiceType;
    private String invoiceCode;
    private String invoiceNo;
    private String paperDrewDate;
    private String checkCode;
    private String machineCode;
    private String cipherText;
    private String remark;
    private String receivingClerk;
    /**
     * Amounts arrive as text and are not parsed in this class, so callers must convert them before
     * doing any arithmetic.
     */
    private String amountWithoutTax;
    private String taxRate;
    private String taxAmount;
    private String amountWithTax;
    private String totalPrice;
    private String checkNumber;
    private String saleListFlag;
    private Integer specialInvoiceFlag;
    /**
     * 0 作废, 1 正常
     */
    private Integer status;
    /**
     * 1/2 红冲标记
     */
    private Integer redFlag;
    /**
     * The verify status code, its detail code and the remark together describe the verification
     * outcome.
     */
    private Integer verifyStatus;
    private Integer verifyStatusDetail;
    private String verifyRemark;
    private String dqCode;
    private String dqName;
    /**
     * Seller address, phone and bank data appear both in separate fields and in the addrTel and
     * bankInfo fields; the purchaser block repeats this layout.
     */
    private String sellerId;
    private String sellerTaxNo;
    private String sellerName;
    private String sellerAddress;
    private String sellerTel;
    private String sellerAddrTel;
    private String sellerBankName;
    private String sellerBankAccount;
    private String sellerBankInfo;
    private String purchaserId;
    private String purchaserTaxNo;
    private String purchaserName;
    private String purchaserAddress;
    private String purchaserTel;
    private String purchaserAddrTel;
    private String purchaserBankName;
    private String purchaserBankAccount;
    private String purchaserBankInfo;
    private String cpyStatus;
    private String ctStatus;
    private String goodsListFlag;
    private String terminalType;
    /**
     * Links to the invoice's OFD, image, PDF and XML files, held as plain strings.
     */
    private String ofdDownloadUrl;
    private String ofdImageUrl;
    private String pdfDownloadUrl;
    private String xmlDownloadUrl;
    /**
     * The fields from here down carry vehicle, used-car and auction data.
     */
    private String vehicleType;
    private String vehicleBrand;
    private String productionArea;
    private String certificationNo;
    private String importCertificateNo;
    private String commodityInspectionNo;
    private String engineNo;
    private String vehicleNo;
    private String chargeTaxAuthorityCode;
    private String chargeTaxAuthorityName;
    private String taxPaidProof;
    private String tonnage;
    private String maxCapacity;
    private String carNumber;
    private String registrationNo;
    private String vehiclePlaceName;
    /**
     * The auctioneer and used-car market blocks each repeat the same set: name, address, tax
     * number, bank info and telephone.
     */
    private String auctioneersName;
    private String auctioneersAddress;
    private String auctioneersTaxNo;
    private String auctioneersBankInfo;
    private String auctioneersTel;
    private String usedCarMarketName;
    private String usedCarMarketAddress;
    private String usedCarMarketTaxNo;
    private String usedCarMarketBankInfo;
    private String usedCarMarketTel;
}
