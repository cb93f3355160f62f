// Stand-in for phoenix-pim-service's client model, written from its callers in verify.
package com.calnelor.phoenix.pim.client.model;

import lombok.Data;

@Data
public class MsPimInvoiceSyncVerifyMain {
    private Long id;
    private Long veriInvoiceId;
    private String veriRemark;
    /** epoch milliseconds */
    private Long veriRequestTime;
    /** epoch milliseconds */
    private Long veriResponseTime;
    private Long veriUserId;
    private String veriUserName;
    private String ofdUrl;
    private String pdfUrl;
    private String xmlUrl;
    private String recogInvoiceImageUrl;

    private String invoiceType;
    private String invoiceCode;
    private String invoiceNo;
    private String paperDrewDate;
    private String machineCode;
    private String checkCode;
    private String cipherText;
    private String remark;

    private String purchaserName;
    private String purchaserTaxNo;
    private String purchaserAddress;
    private String purchaserTel;
    private String purchaserAddrTel;
    private String purchaserBankName;
    private String purchaserBankAccount;
    private String purchaserBankNameAccount;

    private String sellerName;
    private String sellerTaxNo;
    private String sellerAddress;
    private String sellerTel;
    private String sellerAddrTel;
    private String sellerBankName;
    private String sellerBankAccount;
    private String sellerBankNameAccount;

    private String amountWithoutTax;
    private String taxAmount;
    private String amountWithTax;
    private String taxRate;
    private Integer status;
    private Integer specialInvoiceFlag;
    private Integer saleListFlag;

    private String vehicleType;
    private String vehicleBrand;
    private String productionArea;
    private String certNo;
    private String importCertNo;
    private String inspectionNo;
    private String engineNo;
    private String vin;
    private String taxAuthCode;
    private String taxAuthName;
    private String taxPaidProof;
    private String tonnage;
    private String maxCapacity;
    private String organizationCode;
    private String carNumber;
    private String registrationNo;
    private String totalPrice;
    private String vehiclePlaceName;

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
