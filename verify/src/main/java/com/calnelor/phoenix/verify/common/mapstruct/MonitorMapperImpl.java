/*
 * Builds a BusinessLogEvent from a ProcesserBean through the event's builder. It turns the numeric
 * operator and group ids into strings and the origin code into its description.
 */
package com.calnelor.phoenix.verify.common.mapstruct;

import com.calnelor.phoenix.verify.bean.ProcesserBean;
import com.calnelor.phoenix.verify.common.enums.VerifyOrigEnum;
import com.calnelor.phoenix.verify.monitor.BusinessLogEvent;

import org.springframework.stereotype.Component;

/**
 * 桥面监控日志对象转换
 *
 */
@Component
public class MonitorMapperImpl implements MonitorMapper {

    @Override
    public BusinessLogEvent convertToBusinessLogEvent(ProcesserBean processerBean) {
        if ( processerBean == null ) {
            return null;
        }

        BusinessLogEvent.BusinessLogEventBuilder businessLogEvent = BusinessLogEvent.builder();

        businessLogEvent.userName( processerBean.getOperatorName() );
        // Ids are converted only when present, so a null id leaves the field unset instead of
        // becoming the string "null".
        if ( processerBean.getOperatorId() != null ) {
            businessLogEvent.userId( String.valueOf( processerBean.getOperatorId() ) );
        }
        if ( processerBean.getVerifyGroupId() != null ) {
            businessLogEvent.groupId( String.valueOf( processerBean.getVerifyGroupId() ) );
        }
        // An unrecognised origin code gives an empty description here.
        businessLogEvent.original( VerifyOrigEnum.converDescByCode( processerBean.getVerifyOrig() ) );

        return businessLogEvent.build();
    }
}
