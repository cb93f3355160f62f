/*
 * Spring-registered implementation of BillingMapper. It copies the renamed and same-named fields
 * onto a new VerifyDto, then lets update fill in the derived result, channel and invoice type
 * last. A null entity gives null.
 */
package com.calnelor.phoenix.verify.common.mapstruct;

import com.calnelor.billing.data.api.dto.VerifyDto;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceEntity;

import org.springframework.stereotype.Component;

@Component
public class BillingMapperImpl implements BillingMapper {

    @Override
    public VerifyDto toVerifyDto(VryInvoiceEntity vryInvoiceEntity) {
        if ( vryInvoiceEntity == null ) {
            return null;
        }
        VerifyDto verifyDto = new VerifyDto();
        verifyDto.setCompanyName(vryInvoiceEntity.getPurchaserName());
        verifyDto.setTenantId(vryInvoiceEntity.getVerifyGroupId());
        verifyDto.setVerifiedFinishTime(vryInvoiceEntity.getUpdateTime());
        verifyDto.setTaxNum(vryInvoiceEntity.getPurchaserTaxNo());
        verifyDto.setVerifiedTime(vryInvoiceEntity.getCreateTime());
        verifyDto.setInvoiceCode(vryInvoiceEntity.getInvoiceCode());
        verifyDto.setInvoiceNo(vryInvoiceEntity.getInvoiceNo());
        // Runs the interface's default hook; without this call the result, channel and invoice
        // type stay empty.
        update(vryInvoiceEntity,verifyDto);
        return verifyDto;
    }
}
