/*
 * MapStruct description of turning a ProcesserBean into a BusinessLogEvent for monitoring logs.
 * The operator and group fields are renamed, and original holds the readable description of the
 * verification origin rather than its numeric code.
 */
package com.calnelor.phoenix.verify.common.mapstruct;

import com.calnelor.phoenix.tools.util.CommonMapper;
import com.calnelor.phoenix.tools.util.NullableUtil;
import com.calnelor.phoenix.verify.bean.ProcesserBean;
import com.calnelor.phoenix.verify.common.enums.VerifyOrigEnum;
import com.calnelor.phoenix.verify.monitor.BusinessLogEvent;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * 桥面监控日志对象转换
 *
 */
@Mapper(componentModel = "spring", uses = {CommonMapper.class},
        imports = {Date.class, NullableUtil.class, StringUtils.class, VerifyOrigEnum.class})
public interface MonitorMapper {

    @Mappings({
            @Mapping(source = "operatorId", target = "userId"),
            @Mapping(source = "operatorName", target = "userName"),
            @Mapping(target = "original", expression = "java(VerifyOrigEnum.converDescByCode(processerBean.getVerifyOrig()))"),
            @Mapping(source = "verifyGroupId", target = "groupId")
    })
    BusinessLogEvent convertToBusinessLogEvent(ProcesserBean processerBean);
}
