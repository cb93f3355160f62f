/*
 * MapStruct description of building a new VryInvoiceEntity from a ProcesserBean plus a
 * verification status, remark and task id. The operator id and name fill both the creating-user
 * and updating-user fields.
 */
package com.calnelor.phoenix.verify.common.mapstruct;

import com.calnelor.phoenix.tools.util.CommonMapper;
import com.calnelor.phoenix.verify.bean.ProcesserBean;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * 发票对象关系映射
 */
@Mapper(componentModel = "spring", uses = {CommonMapper.class})
public interface InvoiceEntityMapper {

    @Mappings({
        @Mapping(source = "processerBean.operatorId", target = "updateUserId"),
        @Mapping(source = "processerBean.operatorName", target = "updateUserName"),
        @Mapping(source = "processerBean.operatorId", target = "createUserId"),
        @Mapping(source = "processerBean.operatorName", target = "createUserName")
    })
    VryInvoiceEntity convertToInvoiceEntity(ProcesserBean processerBean
        , int verifyStatus
        , String verifyRemark
        , String taskid);

}
