/*
 * MapStruct builds a Spring bean from this interface that copies data between the verification
 * beans, the persistence entities and the models sent to or received from tax verification, PIM
 * sync, recognition, list and import views. Most methods copy properties with matching names; the
 * annotations only rename fields or compute values with Java expressions, which can use Date,
 * NullableUtil, StringUtils and VerifyStatus unqualified. Conversions requested through
 * qualifiedByName are looked up among these default methods and CommonMapper.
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

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

@Mapper(componentModel = "spring",
    uses = {CommonMapper.class},
    imports = {Date.class, NullableUtil.class, StringUtils.class, VerifyStatus.class})
public interface VerifyMapper {

    // Both overloads share the name toString and MapStruct picks one by source type; the
    // BigDecimal one passes an empty string as the fallback, the Long one passes "0".
    @Named("toString")
    default String toString(BigDecimal num) {
        return NullableUtil.toStringValue(num, "");
    }

    @Named("toString")
    default String toString(Long num) {
        return NullableUtil.toStringValue(num, "0");
    }

    @Mappings({
        // A target with no source takes the same-named property from the parameters, so
        // amountWithTax comes from the bean, while customerNo comes from the separate invoiceId
        // argument.
        @Mapping(target = "amountWithTax", qualifiedByName = "asString"),
        @Mapping(target = "amount", source = "bean.amountWithoutTax", qualifiedByName = "asString"),
        @Mapping(target = "customerNo", source = "invoiceId", qualifiedByName = "asString"),
        @Mapping(target = "tenantCode", source = "bean.verifyGroupId", qualifiedByName = "asString")
    })
    TaxVerifyRequest convertVerifyRequest(ProcesserBean bean, Long invoiceId);

    // Builds the result sent to PIM from a stored invoice plus request time and user details given
    // by the caller, which reach target properties of the same name.
    @Mappings({
        // veriResponseTime is updateTime in epoch milliseconds, so updateTime must be set; an
        // empty ofdUrl becomes null, and recogInvoiceImageUrl prefers ofdImageUrl, then imageUrl,
        // and is null when both are empty.
        @Mapping(source = "entity.id", target = "veriInvoiceId"),
        @Mapping(target = "veriResponseTime", expression = "java(entity.getUpdateTime().getTime())"),
        @Mapping(source = "entity.verifyRemark", target = "veriRemark"),
        @Mapping(target = "pdfUrl", expression = "java(StringUtils.isEmpty(entity.getOfdUrl())? null : entity.getOfdUrl())"),
        @Mapping(target = "recogInvoiceImageUrl",
            expression = "java(StringUtils.isEmpty(ofdImageUrl)? (StringUtils.isEmpty(imageUrl) ? null : imageUrl) : ofdImageUrl)")
    })
    MsPimInvoiceSyncVerifyMain convertToSendPimMain(VryInvoiceEntity entity, Long veriRequestTime, Long veriUserId,
        String veriUserName, String ofdImageUrl, String imageUrl);

    // Fills an existing entity rather than creating one; checkTime is stamped with the current
    // time on every call and provinceCode is dqCode turned into an int, with null as the fallback.
    @Mappings({
        @Mapping(source = "purchaserBankInfo", target = "purchaserBankNameAccount"),
        @Mapping(source = "sellerBankInfo", target = "sellerBankNameAccount"),
        @Mapping(target = "provinceCode", expression = "java(NullableUtil.toIntValue(invoiceMain.getDqCode(),null))"),
        @Mapping(source = "dqName", target = "provinceName"),
        @Mapping(target = "checkTime", expression = "java(new Date())"),
        @Mapping(source = "taskId", target = "taskid"),
    })
    void convertTaxResultToEntity(MsInvoiceMain invoiceMain,@MappingTarget VryInvoiceEntity entity);

    @Mapping(source = "id",target = "invoiceId")
    RecgVerifyResult convertToSendRecog(VryInvoiceEntity entity);

    @Mappings({
        @Mapping(source = "certificationNo", target = "certNo"),
        @Mapping(source = "commodityInspectionNo", target = "inspectionNo"),
        @Mapping(source = "vehicleNo", target = "vin"),
        @Mapping(source = "importCertificateNo", target = "importCertNo"),
        @Mapping(source = "chargeTaxAuthorityCode", target = "taxAuthCode"),
        @Mapping(source = "chargeTaxAuthorityName", target = "taxAuthName"),
        @Mapping(source = "purchaserId",target = "organizationCode")
    })
    VryInvoiceVehicleEntity convertMsInvoiceMainToVehicleEntity(MsInvoiceMain invoiceMain);

    // taxRateType is 0 when zeroTax is empty or blank, otherwise zeroTax parsed as an int plus
    // one, so "0" gives 1 and "1" gives 2; a non-numeric zeroTax makes parseInt throw
    // NumberFormatException.
    @Mappings({
        @Mapping(source = "licensePlateNum", target = "plateNumber"),
        @Mapping(source = "type", target = "vehicleType"),
        @Mapping(source = "currentDateStart", target = "tollStartDate"),
        @Mapping(source = "currentDateEnd", target = "tollEndDate"),
        @Mapping(target = "taxRateType",
                 expression = "java(StringUtils.isEmpty(invoiceDetail.getZeroTax()) "
                              + "|| StringUtils.isBlank(invoiceDetail.getZeroTax()) ? 0 : Integer.parseInt(invoiceDetail.getZeroTax()) + 1)")
    })
    VryInvoiceItemEntity convertInvoiceDetailToItemEntity(MsInvoiceDetail invoiceDetail);

    ImportErrorBean convertImportErrorBean(VerifyImportBean importBean);

    // Each list method applies the matching single-element method to every element in order.
    List<ImportErrorBean> convertImportErrorBeans(List<VerifyImportBean> importBeans);

    VerifyInvoiceBean convertImportInvoiceBean(VerifyImportBean importBean);

    List<VerifyInvoiceBean> convertImportInvoiceBeans(List<VerifyImportBean> importBeans);

    // A stored VERIFY_SEND_FAIL status is listed with VERIFY_FAIL's code and other statuses pass
    // through; verifyTime also needs updateTime to be set.
    @Mappings({
        @Mapping(source = "entity.id", target = "invoiceId"),
        @Mapping(target = "verifyTime", expression = "java(entity.getUpdateTime().getTime())"),
        @Mapping(target = "verifyStatus", expression = "java(entity.getVerifyStatus()==VerifyStatus.VERIFY_SEND_FAIL.code() ? VerifyStatus.VERIFY_FAIL.code():entity.getVerifyStatus())")
    })
    MsListInvoiceMain convertToMsListInvoiceMain(VryInvoiceEntity entity);

    List<MsListInvoiceMain> listConvertToMsListInvoiceMain(List<VryInvoiceEntity> entities);

    List<MsPimInvoiceSyncDetail> convertInvoiceItems(List<VryInvoiceItemEntity> pimItems);

    MsPimInvoiceSyncDetail convertInvoiceItem(VryInvoiceItemEntity item);

    // Runs at the end of convertInvoiceItem, and so once per element of convertInvoiceItems,
    // replacing quantity and unitPrice with toPlainString, which avoids exponent notation, e.g.
    // 1E+3 is sent as "1000"; a null value leaves what the generated copy set.
    @AfterMapping
    default void update(@NonNull VryInvoiceItemEntity source,
        @MappingTarget MsPimInvoiceSyncDetail msPimInvoiceSyncDetail) {
        if (source.getQuantity() != null) {
            msPimInvoiceSyncDetail.setQuantity(source.getQuantity().toPlainString());
        }
        if (source.getUnitPrice() != null) {
            msPimInvoiceSyncDetail.setUnitPrice(source.getUnitPrice().toPlainString());
        }
    }

    VryTaskEntity toTaskEntity(ProcesserBean bean);
}
