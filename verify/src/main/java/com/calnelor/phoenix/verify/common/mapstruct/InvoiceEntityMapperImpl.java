/*
 * Implements InvoiceEntityMapper on a fresh entity. It copies the operator, origin, group, channel
 * and invoice details from the ProcesserBean, then the remark, task id and status. Each source is
 * copied only when non-null, so a null bean just leaves its fields unset.
 */
package com.calnelor.phoenix.verify.common.mapstruct;

import com.calnelor.phoenix.verify.bean.ProcesserBean;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceEntity;

import org.springframework.stereotype.Component;

@Component
public class InvoiceEntityMapperImpl implements InvoiceEntityMapper {

    @Override
    public VryInvoiceEntity convertToInvoiceEntity(ProcesserBean processerBean
        , int verifyStatus
        , String verifyRemark
        , String taskid) {
        // verifyStatus is a primitive and cannot be null, so it plays no part in this check. Null
        // is returned only when the bean, remark and task id are all null; for example, (null, 2,
        // null, null) gives null despite the status.
        if ( processerBean == null && verifyRemark==null && taskid==null) {
            return null;
        }

        VryInvoiceEntity vryInvoiceEntity = new VryInvoiceEntity();

        if ( processerBean != null ) {
            vryInvoiceEntity.setCreateUserId( processerBean.getOperatorId() );
            vryInvoiceEntity.setCreateUserName( processerBean.getOperatorName() );
            // The same operator is recorded as both creator and last updater, since the entity is
            // being created here.
            vryInvoiceEntity.setUpdateUserId( processerBean.getOperatorId() );
            vryInvoiceEntity.setUpdateUserName( processerBean.getOperatorName() );
            vryInvoiceEntity.setVerifyOrig( processerBean.getVerifyOrig() );
            vryInvoiceEntity.setVerifyGroupId( processerBean.getVerifyGroupId() );
            vryInvoiceEntity.setChannelType( processerBean.getChannelType() );
            vryInvoiceEntity.setOpsFlag( processerBean.getOpsFlag() );
            vryInvoiceEntity.setInvoiceCode( processerBean.getInvoiceCode() );
            vryInvoiceEntity.setInvoiceNo( processerBean.getInvoiceNo() );
            vryInvoiceEntity.setPaperDrewDate( processerBean.getPaperDrewDate() );
            vryInvoiceEntity.setCheckCode( processerBean.getCheckCode() );
            vryInvoiceEntity.setAmountWithoutTax( processerBean.getAmountWithoutTax() );
            vryInvoiceEntity.setSellerTaxNo( processerBean.getSellerTaxNo() );
            vryInvoiceEntity.setAmountWithTax( processerBean.getAmountWithTax() );
            vryInvoiceEntity.setInvoiceType( processerBean.getInvoiceType() );
            vryInvoiceEntity.setVerifyProperty( processerBean.getVerifyProperty() );
        }

        if(verifyRemark != null){
            vryInvoiceEntity.setVerifyRemark( verifyRemark );
        }

        if(taskid != null){
            vryInvoiceEntity.setTaskid( taskid );
        }

        // The status is set unconditionally, so every entity returned carries it, even when the
        // bean is null.
        vryInvoiceEntity.setVerifyStatus( verifyStatus );

        return vryInvoiceEntity;
    }
}
