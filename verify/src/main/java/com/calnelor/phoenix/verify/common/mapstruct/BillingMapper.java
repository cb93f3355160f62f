/*
 * MapStruct description of how a stored verification record becomes a VerifyDto for the billing
 * data API. Renamed fields are listed in the mappings, and an after-mapping hook derives the
 * result, channel and invoice type. The hook runs after the plain field copy, so anything it sets
 * replaces the copied value.
 */
package com.calnelor.phoenix.verify.common.mapstruct;

import com.calnelor.billing.data.api.dto.VerifyDto;
import com.calnelor.billing.data.api.enums.InvoiceType;
import com.calnelor.billing.data.api.enums.VerifiedChannel;
import com.calnelor.billing.data.api.enums.VerifiedResult;
import com.calnelor.phoenix.tools.enums.TaxWareStatusEnum;
import com.calnelor.phoenix.verify.common.enums.VerifyOrigEnum;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceEntity;

import java.util.Arrays;

import lombok.NonNull;

import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring")
public interface BillingMapper {

    /**
     * invoiceType is not copied directly; update resolves it instead by matching the entity's
     * value against InvoiceType.getType().
     */
    @Mappings({
        @Mapping(target = "tenantId", source = "verifyGroupId"),
        @Mapping(target = "verifiedTime", source = "createTime"),
        @Mapping(target = "verifiedFinishTime", source = "updateTime"),
        @Mapping(target = "invoiceType", ignore = true),
        @Mapping(target = "taxNum", source = "purchaserTaxNo"),
        @Mapping(target = "companyName", source = "purchaserName")
    })
    VerifyDto toVerifyDto(VryInvoiceEntity vryInvoiceEntity);

    @AfterMapping
    default void update(@NonNull final VryInvoiceEntity vryInvoiceEntity, @MappingTarget final VerifyDto verifyDto) {

        // The three status checks are independent. A status detail that matches none of them
        // leaves verifiedResult unset.
        if (TaxWareStatusEnum.VERIFY_SUCCESS.value().equals(vryInvoiceEntity.getVerifyStatusDetail())) {
            verifyDto.setVerifiedResult(VerifiedResult.SUCCEED);
        }

        if (TaxWareStatusEnum.VERIFY_NO_INVOICE.value().equals(vryInvoiceEntity.getVerifyStatusDetail())) {
            verifyDto.setVerifiedResult(VerifiedResult.NO_RECORD);
        }

        if (TaxWareStatusEnum.VERIFY_NO_SAME.value().equals(vryInvoiceEntity.getVerifyStatusDetail())) {
            verifyDto.setVerifiedResult(VerifiedResult.DIFFERENT);
        }

        // Origins map to channels as follows: AUTH to ACCOUNT, RECOG to SCAN, INTERFACE to API,
        // and MANUAL, QR, BATCH, FILE and PIM to MANUAL. UNKNOWN and OFD match no branch and leave
        // the channel unset.
        if (VerifyOrigEnum.AUTH.code() == vryInvoiceEntity.getVerifyOrig()) {
            verifyDto.setVerifiedChannel(VerifiedChannel.ACCOUNT);
        }

        if (VerifyOrigEnum.RECOG.code() == vryInvoiceEntity.getVerifyOrig()) {
            verifyDto.setVerifiedChannel(VerifiedChannel.SCAN);
        }

        if (VerifyOrigEnum.MANUAL.code() == vryInvoiceEntity.getVerifyOrig() ||
            VerifyOrigEnum.QR.code() == vryInvoiceEntity.getVerifyOrig() ||
            VerifyOrigEnum.BATCH.code() == vryInvoiceEntity.getVerifyOrig() ||
            VerifyOrigEnum.FILE.code() == vryInvoiceEntity.getVerifyOrig() ||
            VerifyOrigEnum.PIM.code() == vryInvoiceEntity.getVerifyOrig()) {
            verifyDto.setVerifiedChannel(VerifiedChannel.MANUAL);
        }

        if (VerifyOrigEnum.INTERFACE.code() == vryInvoiceEntity.getVerifyOrig()) {
            verifyDto.setVerifiedChannel(VerifiedChannel.API);
        }

        // An entity invoice type with no matching InvoiceType leaves invoiceType null on the DTO.
        verifyDto.setInvoiceType( Arrays.stream(InvoiceType.values())
            .filter(x -> x.getType().equals(vryInvoiceEntity.getInvoiceType())).findFirst().orElse(null));
    }
}
