/*
 * Converts invoice data between the shapes used by the verification flow. Inbound rows and
 * requests become verification requests, task entities and invoice beans; tax-authority results
 * are copied onto stored entities; stored entities become payloads for the PIM sync, the
 * recognition callback and list views. Most single-object methods return null for a null source,
 * and each list method maps elements one by one through its single-object counterpart.
 * Text-to-number parsing goes through the injected CommonMapper, so its parsing rules apply to
 * every amount, quantity, count and id read from strings. Apart from convertTaxResultToEntity,
 * which fills a caller-supplied entity, each method builds and returns a new object and needs no
 * call order.
 */
package com.calnelor.phoenix.verify.common.mapstruct;

import com.calnelor.phoenix.pim.client.model.MsPimInvoiceSyncDetail;
import com.calnelor.phoenix.pim.client.model.MsPimInvoiceSyncVerifyMain;
import com.calnelor.phoenix.tools.util.CommonMapper;
import com.calnelor.phoenix.tools.util.NullableUtil;
import com.calnelor.phoenix.verify.bean.ImportErrorBean;
import com.calnelor.phoenix.verify.bean.ProcesserBean;
import com.calnelor.phoenix.verify.bean.RecgVerifyResult;
import com.calnelor.phoenix.verify.bean.VerifyInvoiceBean;
import com.calnelor.phoenix.verify.client.middle.model.TaxVerifyRequest;
import com.calnelor.phoenix.verify.client.model.MsInvoiceDetail;
import com.calnelor.phoenix.verify.client.model.MsInvoiceMain;
import com.calnelor.phoenix.verify.client.model.MsListInvoiceMain;
import com.calnelor.phoenix.verify.common.constant.VerifyStatus;
import com.calnelor.phoenix.verify.common.easyexcel.VerifyImportBean;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceEntity;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceItemEntity;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceVehicleEntity;
import com.calnelor.phoenix.verify.repository.model.VryTaskEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A Spring bean whose only field is the injected CommonMapper, so calls from different threads
 * share no mutable state declared here.
 */
@Component
public class VerifyMapperImpl implements VerifyMapper {

    /**
     * Used for every text-to-BigDecimal, text-to-Integer and text-to-Long conversion below, so a
     * change to its parsing changes how amounts, counts and ids are stored and sent.
     */
    @Autowired
    private CommonMapper commonMapper;

    /**
     * Builds the request sent for tax verification from a processing bean plus the stored invoice
     * id, which is carried as the customer number so the response can be matched back to the
     * invoice.
     */
    @Override
    public TaxVerifyRequest convertVerifyRequest(ProcesserBean bean, Long invoiceId) {
        // Null is returned only when both inputs are null; if just one is present, a request is
        // still built with that side's fields filled and the other side's fields left unset.
        if (bean == null && invoiceId == null) {
            return null;
        }

        TaxVerifyRequest taxVerifyRequest = new TaxVerifyRequest();

        if (bean != null) {
            // Both amounts are turned into text through the toString helper, because the request
            // carries them as strings rather than numbers.
            taxVerifyRequest.setAmount(toString(bean.getAmountWithoutTax()));
            // The tenant code is taken from the bean's verify group id, not from a tenant field.
            taxVerifyRequest.setTenantCode(toString(bean.getVerifyGroupId()));
            taxVerifyRequest.setInvoiceCode(bean.getInvoiceCode());
            taxVerifyRequest.setInvoiceNo(bean.getInvoiceNo());
            taxVerifyRequest.setCheckCode(bean.getCheckCode());
            taxVerifyRequest.setPaperDrewDate(bean.getPaperDrewDate());
            taxVerifyRequest.setSellerTaxNo(bean.getSellerTaxNo());
            taxVerifyRequest.setAmountWithTax(toString(bean.getAmountWithTax()));

        }

        // The invoice id is the only value placed in the customer number.
        if (invoiceId != null) {
            taxVerifyRequest.setCustomerNo(toString(invoiceId));
        }

        return taxVerifyRequest;
    }

    /**
     * Builds the main record synced to PIM from a verified invoice entity plus details of who
     * asked for verification and when, and which image to show.
     */
    @Override
    public MsPimInvoiceSyncVerifyMain convertToSendPimMain(VryInvoiceEntity entity, Long veriRequestTime,
                                                           Long veriUserId, String veriUserName,
                                                           String ofdImageUrl, String imageUrl) {
        // The null result applies only when all six arguments are null; when any one is given, the
        // lines after the entity block still read the entity, so a call with a null entity never
        // reaches the return.
        if (entity == null && veriRequestTime == null && veriUserId == null && veriUserName == null
                && ofdImageUrl == null && imageUrl == null) {
            return null;
        }

        MsPimInvoiceSyncVerifyMain msPimInvoiceSyncVerifyMain = new MsPimInvoiceSyncVerifyMain();

        if (entity != null) {
            msPimInvoiceSyncVerifyMain.setVeriRemark(entity.getVerifyRemark());
            // The entity id is written to both the verify invoice id and the main id, so the two
            // fields always carry the same value here.
            msPimInvoiceSyncVerifyMain.setVeriInvoiceId(entity.getId());

            msPimInvoiceSyncVerifyMain.setId(entity.getId());
            msPimInvoiceSyncVerifyMain.setOfdUrl(entity.getOfdUrl());
            msPimInvoiceSyncVerifyMain.setInvoiceType(entity.getInvoiceType());
            msPimInvoiceSyncVerifyMain.setInvoiceCode(entity.getInvoiceCode());
            msPimInvoiceSyncVerifyMain.setInvoiceNo(entity.getInvoiceNo());
            msPimInvoiceSyncVerifyMain.setPurchaserName(entity.getPurchaserName());
            msPimInvoiceSyncVerifyMain.setPurchaserTaxNo(entity.getPurchaserTaxNo());
            msPimInvoiceSyncVerifyMain.setPurchaserAddress(entity.getPurchaserAddress());
            msPimInvoiceSyncVerifyMain.setPurchaserTel(entity.getPurchaserTel());
            msPimInvoiceSyncVerifyMain.setPurchaserAddrTel(entity.getPurchaserAddrTel());
            msPimInvoiceSyncVerifyMain.setPurchaserBankName(entity.getPurchaserBankName());
            msPimInvoiceSyncVerifyMain.setPurchaserBankAccount(entity.getPurchaserBankAccount());
            msPimInvoiceSyncVerifyMain.setPurchaserBankNameAccount(entity.getPurchaserBankNameAccount());
            msPimInvoiceSyncVerifyMain.setSellerName(entity.getSellerName());
            msPimInvoiceSyncVerifyMain.setSellerTaxNo(entity.getSellerTaxNo());
            msPimInvoiceSyncVerifyMain.setSellerAddress(entity.getSellerAddress());
            msPimInvoiceSyncVerifyMain.setSellerTel(entity.getSellerTel());
            msPimInvoiceSyncVerifyMain.setSellerAddrTel(entity.getSellerAddrTel());
            msPimInvoiceSyncVerifyMain.setSellerBankName(entity.getSellerBankName());
            msPimInvoiceSyncVerifyMain.setSellerBankAccount(entity.getSellerBankAccount());
            msPimInvoiceSyncVerifyMain.setSellerBankNameAccount(entity.getSellerBankNameAccount());
            // Amounts are turned into text only when present, so a missing amount stays unset
            // instead of becoming the text "null".
            if (entity.getAmountWithoutTax() != null) {
                msPimInvoiceSyncVerifyMain.setAmountWithoutTax(entity.getAmountWithoutTax().toString());
            }
            msPimInvoiceSyncVerifyMain.setTaxRate(entity.getTaxRate());
            if (entity.getTaxAmount() != null) {
                msPimInvoiceSyncVerifyMain.setTaxAmount(entity.getTaxAmount().toString());
            }
            if (entity.getAmountWithTax() != null) {
                msPimInvoiceSyncVerifyMain.setAmountWithTax(entity.getAmountWithTax().toString());
            }
            msPimInvoiceSyncVerifyMain.setPaperDrewDate(entity.getPaperDrewDate());
            msPimInvoiceSyncVerifyMain.setMachineCode(entity.getMachineCode());
            msPimInvoiceSyncVerifyMain.setCheckCode(entity.getCheckCode());
            msPimInvoiceSyncVerifyMain.setCipherText(entity.getCipherText());
            msPimInvoiceSyncVerifyMain.setStatus(entity.getStatus());
            msPimInvoiceSyncVerifyMain.setSpecialInvoiceFlag(entity.getSpecialInvoiceFlag());
            msPimInvoiceSyncVerifyMain.setSaleListFlag(entity.getSaleListFlag());
            msPimInvoiceSyncVerifyMain.setRemark(entity.getRemark());
        }

        // Each request-side value is copied only when non-null, which leaves the target's own
        // default in place otherwise.
        if (veriRequestTime != null) {
            msPimInvoiceSyncVerifyMain.setVeriRequestTime(veriRequestTime);
        }

        if (veriUserId != null) {
            msPimInvoiceSyncVerifyMain.setVeriUserId(veriUserId);
        }

        if (veriUserName != null) {
            msPimInvoiceSyncVerifyMain.setVeriUserName(veriUserName);
        }

        // The PDF link reuses the entity's OFD url; an empty string is turned into null so the
        // sync never sends an empty link.
        msPimInvoiceSyncVerifyMain.setPdfUrl(StringUtils.isEmpty(entity.getOfdUrl()) ? null : entity.getOfdUrl());
        // The verification response time is the entity's last update time in epoch milliseconds,
        // so the entity and its update time must be non-null here.
        msPimInvoiceSyncVerifyMain.setVeriResponseTime(entity.getUpdateTime().getTime());
        // Picks the image url by priority: a non-empty ofdImageUrl wins, otherwise a non-empty
        // imageUrl, otherwise null. For example, ofdImageUrl "" with imageUrl "a.png" gives
        // "a.png", and both empty gives null.
        msPimInvoiceSyncVerifyMain.setRecogInvoiceImageUrl(StringUtils.isEmpty(ofdImageUrl) ? (StringUtils.isEmpty(imageUrl) ? null : imageUrl) : ofdImageUrl);

        return msPimInvoiceSyncVerifyMain;
    }

    /**
     * Copies a tax-authority verification result onto an existing invoice entity in place; the
     * caller passes the entity to fill and must then persist it.
     */
    @Override
    public void convertTaxResultToEntity(MsInvoiceMain invoiceMain, VryInvoiceEntity vryInvoiceEntity) {
        // A null result leaves the entity untouched; a null entity with a non-null result fails on
        // the first setter.
        if (invoiceMain == null) {
            return;
        }

        // Every field below is assigned even when the result's value is null, so a field missing
        // from the result clears whatever the entity held before.
        vryInvoiceEntity.setSellerBankNameAccount(invoiceMain.getSellerBankInfo());
        vryInvoiceEntity.setPurchaserBankNameAccount(invoiceMain.getPurchaserBankInfo());
        // The region name and region code from the result are stored as the entity's province name
        // and, further down, its province code.
        vryInvoiceEntity.setProvinceName(invoiceMain.getDqName());
        vryInvoiceEntity.setTaskid(invoiceMain.getTaskId());

        vryInvoiceEntity.setVerifyStatus(invoiceMain.getVerifyStatus());
        // The explicit null branch is needed because String.valueOf on a null object returns the
        // text "null", which would otherwise be stored as a status detail.
        if (invoiceMain.getVerifyStatusDetail() != null) {
            vryInvoiceEntity.setVerifyStatusDetail(String.valueOf(invoiceMain.getVerifyStatusDetail()));
        } else {
            vryInvoiceEntity.setVerifyStatusDetail(null);
        }
        vryInvoiceEntity.setVerifyRemark(invoiceMain.getVerifyRemark());

        vryInvoiceEntity.setInvoiceCode(invoiceMain.getInvoiceCode());
        vryInvoiceEntity.setInvoiceNo(invoiceMain.getInvoiceNo());
        vryInvoiceEntity.setPaperDrewDate(invoiceMain.getPaperDrewDate());
        vryInvoiceEntity.setCheckCode(invoiceMain.getCheckCode());
        // Amounts, check number and sale-list flag arrive as text and are parsed through
        // CommonMapper before storage, so its handling of empty or malformed text decides what is
        // saved.
        vryInvoiceEntity.setAmountWithoutTax(commonMapper.stringToBigDecimal(invoiceMain.getAmountWithoutTax()));
        vryInvoiceEntity.setSellerId(invoiceMain.getSellerId());
        vryInvoiceEntity.setSellerTaxNo(invoiceMain.getSellerTaxNo());
        vryInvoiceEntity.setSellerName(invoiceMain.getSellerName());
        vryInvoiceEntity.setSellerAddress(invoiceMain.getSellerAddress());
        vryInvoiceEntity.setSellerTel(invoiceMain.getSellerTel());
        vryInvoiceEntity.setSellerAddrTel(invoiceMain.getSellerAddrTel());
        vryInvoiceEntity.setSellerBankName(invoiceMain.getSellerBankName());
        vryInvoiceEntity.setSellerBankAccount(invoiceMain.getSellerBankAccount());
        vryInvoiceEntity.setPurchaserId(invoiceMain.getPurchaserId());
        vryInvoiceEntity.setPurchaserTaxNo(invoiceMain.getPurchaserTaxNo());
        vryInvoiceEntity.setPurchaserName(invoiceMain.getPurchaserName());
        vryInvoiceEntity.setPurchaserAddress(invoiceMain.getPurchaserAddress());
        vryInvoiceEntity.setPurchaserTel(invoiceMain.getPurchaserTel());
        vryInvoiceEntity.setPurchaserAddrTel(invoiceMain.getPurchaserAddrTel());
        vryInvoiceEntity.setPurchaserBankName(invoiceMain.getPurchaserBankName());
        vryInvoiceEntity.setPurchaserBankAccount(invoiceMain.getPurchaserBankAccount());
        vryInvoiceEntity.setTaxRate(invoiceMain.getTaxRate());
        vryInvoiceEntity.setTaxAmount(commonMapper.stringToBigDecimal(invoiceMain.getTaxAmount()));
        vryInvoiceEntity.setAmountWithTax(commonMapper.stringToBigDecimal(invoiceMain.getAmountWithTax()));
        vryInvoiceEntity.setMachineCode(invoiceMain.getMachineCode());
        vryInvoiceEntity.setCipherText(invoiceMain.getCipherText());
        vryInvoiceEntity.setRemark(invoiceMain.getRemark());
        vryInvoiceEntity.setInvoiceType(invoiceMain.getInvoiceType());
        vryInvoiceEntity.setStatus(invoiceMain.getStatus());
        vryInvoiceEntity.setCheckNumber(commonMapper.stringToInteger(invoiceMain.getCheckNumber()));
        vryInvoiceEntity.setSpecialInvoiceFlag(invoiceMain.getSpecialInvoiceFlag());
        vryInvoiceEntity.setSaleListFlag(commonMapper.stringToInteger(invoiceMain.getSaleListFlag()));
        vryInvoiceEntity.setReceivingClerk(invoiceMain.getReceivingClerk());

        // The check time is the server's current time at mapping, not a time taken from the
        // result.
        vryInvoiceEntity.setCheckTime(new Date());
        // The region code is converted to an integer through NullableUtil, passing null as the
        // second argument.
        vryInvoiceEntity.setProvinceCode(NullableUtil.toIntValue(invoiceMain.getDqCode(), null));
    }

    /**
     * Builds the verification result sent back to the recognition side from a stored invoice
     * entity.
     */
    @Override
    public RecgVerifyResult convertToSendRecog(VryInvoiceEntity vryInvoiceEntity) {
        if (vryInvoiceEntity == null) {
            return null;
        }

        RecgVerifyResult recgVerifyResult = new RecgVerifyResult();

        recgVerifyResult.setInvoiceId(vryInvoiceEntity.getId());
        recgVerifyResult.setInvoiceType(vryInvoiceEntity.getInvoiceType());
        recgVerifyResult.setInvoiceCode(vryInvoiceEntity.getInvoiceCode());
        recgVerifyResult.setInvoiceNo(vryInvoiceEntity.getInvoiceNo());
        // Seller and purchaser ids are stored as text on the entity and are parsed to Long through
        // CommonMapper for this payload; amounts and the tax rate are passed through unchanged.
        recgVerifyResult.setSellerId(commonMapper.stringToLong(vryInvoiceEntity.getSellerId()));
        recgVerifyResult.setSellerTaxNo(vryInvoiceEntity.getSellerTaxNo());
        recgVerifyResult.setSellerName(vryInvoiceEntity.getSellerName());
        recgVerifyResult.setSellerAddrTel(vryInvoiceEntity.getSellerAddrTel());
        recgVerifyResult.setSellerAddress(vryInvoiceEntity.getSellerAddress());
        recgVerifyResult.setSellerTel(vryInvoiceEntity.getSellerTel());
        recgVerifyResult.setSellerBankNameAccount(vryInvoiceEntity.getSellerBankNameAccount());
        recgVerifyResult.setPurchaserId(commonMapper.stringToLong(vryInvoiceEntity.getPurchaserId()));
        recgVerifyResult.setPurchaserTaxNo(vryInvoiceEntity.getPurchaserTaxNo());
        recgVerifyResult.setPurchaserName(vryInvoiceEntity.getPurchaserName());
        recgVerifyResult.setPurchaserAddrTel(vryInvoiceEntity.getPurchaserAddrTel());
        recgVerifyResult.setPurchaserAddress(vryInvoiceEntity.getPurchaserAddress());
        recgVerifyResult.setPurchaserTel(vryInvoiceEntity.getPurchaserTel());
        recgVerifyResult.setPurchaserBankNameAccount(vryInvoiceEntity.getPurchaserBankNameAccount());
        recgVerifyResult.setTaxRate(vryInvoiceEntity.getTaxRate());
        recgVerifyResult.setTaxAmount(vryInvoiceEntity.getTaxAmount());
        recgVerifyResult.setAmountWithoutTax(vryInvoiceEntity.getAmountWithoutTax());
        recgVerifyResult.setAmountWithTax(vryInvoiceEntity.getAmountWithTax());
        recgVerifyResult.setPaperDrewDate(vryInvoiceEntity.getPaperDrewDate());
        recgVerifyResult.setMachineCode(vryInvoiceEntity.getMachineCode());
        recgVerifyResult.setCheckCode(vryInvoiceEntity.getCheckCode());
        recgVerifyResult.setVerifyStatus(vryInvoiceEntity.getVerifyStatus());
        recgVerifyResult.setVerifyRemark(vryInvoiceEntity.getVerifyRemark());
        recgVerifyResult.setRemark(vryInvoiceEntity.getRemark());

        // The cashier, checker and issuer names are copied last and are not set by
        // convertTaxResultToEntity in this class.
        recgVerifyResult.setCashiername(vryInvoiceEntity.getCashiername());
        recgVerifyResult.setCheckername(vryInvoiceEntity.getCheckername());
        recgVerifyResult.setInvoicername(vryInvoiceEntity.getInvoicername());

        return recgVerifyResult;
    }

    /**
     * Builds the vehicle-invoice extension record from the same verification result that
     * convertTaxResultToEntity reads; any link to the parent invoice is left to the caller, since
     * no id is set here.
     */
    @Override
    public VryInvoiceVehicleEntity convertMsInvoiceMainToVehicleEntity(MsInvoiceMain invoiceMain) {
        if (invoiceMain == null) {
            return null;
        }

        VryInvoiceVehicleEntity vryInvoiceVehicleEntity = new VryInvoiceVehicleEntity();

        vryInvoiceVehicleEntity.setCertNo(invoiceMain.getCertificationNo());
        vryInvoiceVehicleEntity.setTaxAuthName(invoiceMain.getChargeTaxAuthorityName());
        // The organization code is taken from the result's purchaser id, and the VIN from its
        // vehicle number.
        vryInvoiceVehicleEntity.setOrganizationCode(invoiceMain.getPurchaserId());
        vryInvoiceVehicleEntity.setImportCertNo(invoiceMain.getImportCertificateNo());
        vryInvoiceVehicleEntity.setInspectionNo(invoiceMain.getCommodityInspectionNo());
        vryInvoiceVehicleEntity.setVin(invoiceMain.getVehicleNo());
        vryInvoiceVehicleEntity.setTaxAuthCode(invoiceMain.getChargeTaxAuthorityCode());
        vryInvoiceVehicleEntity.setVehicleType(invoiceMain.getVehicleType());
        vryInvoiceVehicleEntity.setVehicleBrand(invoiceMain.getVehicleBrand());
        vryInvoiceVehicleEntity.setProductionArea(invoiceMain.getProductionArea());
        vryInvoiceVehicleEntity.setEngineNo(invoiceMain.getEngineNo());
        vryInvoiceVehicleEntity.setTonnage(invoiceMain.getTonnage());
        vryInvoiceVehicleEntity.setTaxPaidProof(invoiceMain.getTaxPaidProof());
        vryInvoiceVehicleEntity.setMaxCapacity(invoiceMain.getMaxCapacity());
        vryInvoiceVehicleEntity.setCarNumber(invoiceMain.getCarNumber());
        vryInvoiceVehicleEntity.setRegistrationNo(invoiceMain.getRegistrationNo());
        // Only the total price is parsed to a number; the other vehicle fields, including tonnage
        // and capacity, are copied as they come.
        vryInvoiceVehicleEntity.setTotalPrice(commonMapper.stringToBigDecimal(invoiceMain.getTotalPrice()));
        vryInvoiceVehicleEntity.setVehiclePlaceName(invoiceMain.getVehiclePlaceName());
        vryInvoiceVehicleEntity.setAuctioneersName(invoiceMain.getAuctioneersName());
        vryInvoiceVehicleEntity.setAuctioneersAddress(invoiceMain.getAuctioneersAddress());
        vryInvoiceVehicleEntity.setAuctioneersTaxNo(invoiceMain.getAuctioneersTaxNo());
        vryInvoiceVehicleEntity.setAuctioneersBankInfo(invoiceMain.getAuctioneersBankInfo());
        vryInvoiceVehicleEntity.setAuctioneersTel(invoiceMain.getAuctioneersTel());
        vryInvoiceVehicleEntity.setUsedCarMarketName(invoiceMain.getUsedCarMarketName());
        vryInvoiceVehicleEntity.setUsedCarMarketTaxNo(invoiceMain.getUsedCarMarketTaxNo());
        vryInvoiceVehicleEntity.setUsedCarMarketAddress(invoiceMain.getUsedCarMarketAddress());
        vryInvoiceVehicleEntity.setUsedCarMarketBankInfo(invoiceMain.getUsedCarMarketBankInfo());
        vryInvoiceVehicleEntity.setUsedCarMarketTel(invoiceMain.getUsedCarMarketTel());

        return vryInvoiceVehicleEntity;
    }

    /**
     * Builds one stored line item from one detail row of a verification result; no parent invoice
     * link is set, so the caller attaches it.
     */
    @Override
    public VryInvoiceItemEntity convertInvoiceDetailToItemEntity(MsInvoiceDetail invoiceDetail) {
        if (invoiceDetail == null) {
            return null;
        }

        VryInvoiceItemEntity vryInvoiceItemEntity = new VryInvoiceItemEntity();

        // For toll invoices the detail's current start and end dates become the toll period, and
        // its type field becomes the vehicle type.
        vryInvoiceItemEntity.setTollStartDate(invoiceDetail.getCurrentDateStart());
        vryInvoiceItemEntity.setPlateNumber(invoiceDetail.getLicensePlateNum());
        vryInvoiceItemEntity.setTollEndDate(invoiceDetail.getCurrentDateEnd());
        vryInvoiceItemEntity.setVehicleType(invoiceDetail.getType());
        vryInvoiceItemEntity.setCargoCode(invoiceDetail.getCargoCode());
        vryInvoiceItemEntity.setCargoName(invoiceDetail.getCargoName());
        vryInvoiceItemEntity.setItemSpec(invoiceDetail.getItemSpec());
        vryInvoiceItemEntity.setQuantityUnit(invoiceDetail.getQuantityUnit());
        // Quantity, unit price and the three amounts arrive as text and are parsed through
        // CommonMapper, matching how the invoice header amounts are parsed.
        vryInvoiceItemEntity.setQuantity(commonMapper.stringToBigDecimal(invoiceDetail.getQuantity()));
        vryInvoiceItemEntity.setUnitPrice(commonMapper.stringToBigDecimal(invoiceDetail.getUnitPrice()));
        vryInvoiceItemEntity.setAmountWithoutTax(commonMapper.stringToBigDecimal(invoiceDetail.getAmountWithoutTax()));
        vryInvoiceItemEntity.setTaxRate(invoiceDetail.getTaxRate());
        vryInvoiceItemEntity.setTaxAmount(commonMapper.stringToBigDecimal(invoiceDetail.getTaxAmount()));
        vryInvoiceItemEntity.setAmountWithTax(commonMapper.stringToBigDecimal(invoiceDetail.getAmountWithTax()));
        vryInvoiceItemEntity.setGoodsNoVer(invoiceDetail.getGoodsNoVer());
        vryInvoiceItemEntity.setGoodsTaxNo(invoiceDetail.getGoodsTaxNo());
        vryInvoiceItemEntity.setShortTaxcodeStatus(invoiceDetail.getShortTaxcodeStatus());
        vryInvoiceItemEntity.setRowNum(invoiceDetail.getRowNum());

        // The zero-tax marker becomes a tax-rate type shifted up by one so that 0 can mean no
        // marker: empty or blank gives 0, "0" gives 1 and "2" gives 3. Text that is not a plain
        // integer, including values with surrounding spaces such as " 1 ", throws
        // NumberFormatException from Integer.parseInt.
        vryInvoiceItemEntity.setTaxRateType(StringUtils.isEmpty(invoiceDetail.getZeroTax())
                || StringUtils.isBlank(invoiceDetail.getZeroTax()) ? 0 : Integer.parseInt(invoiceDetail.getZeroTax())+1);

        return vryInvoiceItemEntity;
    }


    /**
     * Turns one imported spreadsheet row into the bean used to report that row's import error,
     * keeping the identifying fields and the row's remark.
     */
    @Override
    public ImportErrorBean convertImportErrorBean(VerifyImportBean importBean) {
        if (importBean == null) {
            return null;
        }

        ImportErrorBean importErrorBean = new ImportErrorBean();

        importErrorBean.setInvoiceNo(importBean.getInvoiceNo());
        importErrorBean.setInvoiceCode(importBean.getInvoiceCode());
        importErrorBean.setPaperDrewDate(importBean.getPaperDrewDate());
        importErrorBean.setAmountWithoutTax(importBean.getAmountWithoutTax());
        importErrorBean.setCheckCode(importBean.getCheckCode());
        importErrorBean.setAmountWithTax(importBean.getAmountWithTax());
        importErrorBean.setSellerTaxNo(importBean.getSellerTaxNo());
        importErrorBean.setRemark(importBean.getRemark());

        return importErrorBean;
    }

    /**
     * Maps rows one by one in input order; a null list gives null, an empty list gives an empty
     * list, and a null row gives a null entry at its position.
     */
    @Override
    public List<ImportErrorBean> convertImportErrorBeans(List<VerifyImportBean> importBeans) {
        if (importBeans == null) {
            return null;
        }

        List<ImportErrorBean> list = new ArrayList<ImportErrorBean>(importBeans.size());
        for (VerifyImportBean verifyImportBean : importBeans) {
            list.add(convertImportErrorBean(verifyImportBean));
        }

        return list;
    }

    /**
     * Turns one imported spreadsheet row into the bean used to submit it for verification; unlike
     * the error bean, it carries the invoice type and not the remark.
     */
    @Override
    public VerifyInvoiceBean convertImportInvoiceBean(VerifyImportBean importBean) {
        if (importBean == null) {
            return null;
        }

        VerifyInvoiceBean invoiceBean = new VerifyInvoiceBean();

        invoiceBean.setInvoiceCode(importBean.getInvoiceCode());
        invoiceBean.setInvoiceNo(importBean.getInvoiceNo());
        invoiceBean.setPaperDrewDate(importBean.getPaperDrewDate());
        invoiceBean.setAmountWithoutTax(importBean.getAmountWithoutTax());
        invoiceBean.setAmountWithTax(importBean.getAmountWithTax());
        invoiceBean.setCheckCode(importBean.getCheckCode());
        invoiceBean.setSellerTaxNo(importBean.getSellerTaxNo());
        invoiceBean.setInvoiceType(importBean.getInvoiceType());

        return invoiceBean;
    }

    /**
     * Same list rule as convertImportErrorBeans: null in gives null out, and order and null
     * entries are kept.
     */
    @Override
    public List<VerifyInvoiceBean> convertImportInvoiceBeans(List<VerifyImportBean> importBeans) {
        if (importBeans == null) {
            return null;
        }

        List<VerifyInvoiceBean> list = new ArrayList<VerifyInvoiceBean>(importBeans.size());
        for (VerifyImportBean verifyImportBean : importBeans) {
            list.add(convertImportInvoiceBean(verifyImportBean));
        }

        return list;
    }

    /**
     * Builds the row shown in invoice list views from a stored entity.
     */
    @Override
    public MsListInvoiceMain convertToMsListInvoiceMain(VryInvoiceEntity entity) {
        if (entity == null) {
            return null;
        }

        MsListInvoiceMain msListInvoiceMain = new MsListInvoiceMain();

        msListInvoiceMain.setInvoiceId(entity.getId());
        msListInvoiceMain.setInvoiceType(entity.getInvoiceType());
        msListInvoiceMain.setInvoiceCode(entity.getInvoiceCode());
        msListInvoiceMain.setInvoiceNo(entity.getInvoiceNo());
        msListInvoiceMain.setPaperDrewDate(entity.getPaperDrewDate());
        msListInvoiceMain.setAmountWithoutTax(entity.getAmountWithoutTax());
        msListInvoiceMain.setAmountWithTax(entity.getAmountWithTax());
        msListInvoiceMain.setCheckCode(entity.getCheckCode());
        msListInvoiceMain.setVerifyRemark(entity.getVerifyRemark());
        msListInvoiceMain.setVerifyOrig(entity.getVerifyOrig());
        msListInvoiceMain.setSellerName(entity.getSellerName());
        msListInvoiceMain.setSellerTaxNo(entity.getSellerTaxNo());
        msListInvoiceMain.setPurchaserName(entity.getPurchaserName());
        msListInvoiceMain.setStatus(entity.getStatus());
        msListInvoiceMain.setSpecialInvoiceFlag(entity.getSpecialInvoiceFlag());
        msListInvoiceMain.setCompareStatus(entity.getCompareStatus());
        msListInvoiceMain.setCompareRemark(entity.getCompareRemark());
        // The verify time shown is the entity's last update time in epoch milliseconds, so the
        // entity's update time must be set.
        msListInvoiceMain.setVerifyTime(entity.getUpdateTime().getTime());
        // A send failure is shown as an ordinary verification failure, so list views never show
        // the send-fail status; any other status is passed through unchanged.
        msListInvoiceMain.setVerifyStatus(entity.getVerifyStatus() == VerifyStatus.VERIFY_SEND_FAIL.code() ?
                VerifyStatus.VERIFY_FAIL.code() : entity.getVerifyStatus());

        return msListInvoiceMain;
    }

    /**
     * Maps each entity through convertToMsListInvoiceMain in order; a null list gives null and a
     * null entity gives a null entry.
     */
    @Override
    public List<MsListInvoiceMain> listConvertToMsListInvoiceMain(List<VryInvoiceEntity> entities) {
        if (entities == null) {
            return null;
        }

        List<MsListInvoiceMain> list = new ArrayList<MsListInvoiceMain>(entities.size());
        for (VryInvoiceEntity vryInvoiceEntity : entities) {
            list.add(convertToMsListInvoiceMain(vryInvoiceEntity));
        }

        return list;
    }

    /**
     * Maps stored line items to PIM detail records in order; a null list gives null and a null
     * item gives a null entry.
     */
    @Override
    public List<MsPimInvoiceSyncDetail> convertInvoiceItems(List<VryInvoiceItemEntity> source) {
        if (source == null) {
            return null;
        }

        List<MsPimInvoiceSyncDetail> list = new ArrayList<MsPimInvoiceSyncDetail>(source.size());
        for (VryInvoiceItemEntity vryInvoiceItemEntity : source) {
            list.add(convertInvoiceItem(vryInvoiceItemEntity));
        }

        return list;
    }

    /**
     * Builds one PIM detail record from a stored line item, turning numeric fields into text for
     * the sync payload.
     */
    @Override
    public MsPimInvoiceSyncDetail convertInvoiceItem(VryInvoiceItemEntity source) {
        if (source == null) {
            return null;
        }

        MsPimInvoiceSyncDetail msPimInvoiceSyncDetail = new MsPimInvoiceSyncDetail();

        msPimInvoiceSyncDetail.setCargoCode(source.getCargoCode());
        msPimInvoiceSyncDetail.setCargoName(source.getCargoName());
        msPimInvoiceSyncDetail.setItemSpec(source.getItemSpec());
        msPimInvoiceSyncDetail.setQuantityUnit(source.getQuantityUnit());
        // Each number is turned into text only when present, so a missing value stays unset
        // instead of becoming "null".
        if (source.getQuantity() != null) {
            msPimInvoiceSyncDetail.setQuantity(source.getQuantity().toString());
        }
        msPimInvoiceSyncDetail.setTaxRate(source.getTaxRate());
        if (source.getUnitPrice() != null) {
            msPimInvoiceSyncDetail.setUnitPrice(source.getUnitPrice().toString());
        }
        if (source.getAmountWithoutTax() != null) {
            msPimInvoiceSyncDetail.setAmountWithoutTax(source.getAmountWithoutTax().toString());
        }
        if (source.getTaxAmount() != null) {
            msPimInvoiceSyncDetail.setTaxAmount(source.getTaxAmount().toString());
        }
        if (source.getAmountWithTax() != null) {
            msPimInvoiceSyncDetail.setAmountWithTax(source.getAmountWithTax().toString());
        }
        msPimInvoiceSyncDetail.setGoodsNoVer(source.getGoodsNoVer());
        msPimInvoiceSyncDetail.setGoodsTaxNo(source.getGoodsTaxNo());
        msPimInvoiceSyncDetail.setPlateNumber(source.getPlateNumber());
        msPimInvoiceSyncDetail.setVehicleType(source.getVehicleType());
        msPimInvoiceSyncDetail.setTollStartDate(source.getTollStartDate());
        msPimInvoiceSyncDetail.setTollEndDate(source.getTollEndDate());
        // The stored tax-rate type, which is the zero-tax marker plus one as set in
        // convertInvoiceDetailToItemEntity, is passed on unchanged.
        msPimInvoiceSyncDetail.setTaxRateType(source.getTaxRateType());
        msPimInvoiceSyncDetail.setRowNum(source.getRowNum());

        // update runs after all the field copies above, so anything it writes to the detail takes
        // precedence over those copies.
        update(source,msPimInvoiceSyncDetail);

        return msPimInvoiceSyncDetail;
    }


    /**
     * Builds a verification task record from a processing bean, copying the channel, origin, key
     * invoice fields and customer number.
     */
    @Override
    public VryTaskEntity toTaskEntity(ProcesserBean source) {
        if (source == null) {
            return null;
        }

        VryTaskEntity vryTaskEntity = new VryTaskEntity();

        vryTaskEntity.setChannelType(source.getChannelType());
        vryTaskEntity.setInvoiceType(source.getInvoiceType());
        vryTaskEntity.setVerifyOrig(source.getVerifyOrig());
        vryTaskEntity.setInvoiceCode(source.getInvoiceCode());
        vryTaskEntity.setInvoiceNo(source.getInvoiceNo());
        vryTaskEntity.setPaperDrewDate(source.getPaperDrewDate());
        vryTaskEntity.setCheckCode(source.getCheckCode());
        // Only the amount without tax is copied; other fields of the bean, such as the amount with
        // tax and the seller tax number, are not set here and are left for the caller to fill if
        // the task needs them.
        vryTaskEntity.setAmountWithoutTax(source.getAmountWithoutTax());
        vryTaskEntity.setCustomerNo(source.getCustomerNo());

        return vryTaskEntity;
    }
}
