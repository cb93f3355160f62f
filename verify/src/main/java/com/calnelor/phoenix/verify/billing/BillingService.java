/*
 * Turns a verified invoice record into a billing event. The entity is mapped to a VerifyDto and
 * stamped with the task id as its business serial number. It also gets a source code chosen from
 * configuration and the creator's first company. It is then wrapped in a DataEvent and handed to
 * BillingSender. The work runs asynchronously, and any failure is logged rather than thrown.
 */
package com.calnelor.phoenix.verify.billing;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;

import com.alibaba.fastjson.JSON;
import com.calnelor.billing.data.api.dto.VerifyDto;
import com.calnelor.billing.data.api.enums.SourceCode;
import com.calnelor.billing.data.api.event.DataEvent;
import com.calnelor.billing.data.sender.BillingSender;
import com.calnelor.phoenix.verify.common.mapstruct.BillingMapper;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceEntity;
import com.calnelor.phoenix.verify.service.impl.ServiceTools;
import com.calnelor.purconfig.client.model.UserOrg;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class BillingService {

    private static final Logger log = LoggerFactory.getLogger(BillingService.class);

    @Autowired
    private BillingSender billingSender;

    @Autowired
    private BillingMapper billingMapper;

    @Autowired
    private ServiceTools serviceTools;

    /**
     * Compared below with the description of SourceCode.HUA_RUN; any value that does not match it
     * selects A_4.
     */
    @Value("${purchase.billing.sourceCode:4.0}")
    private String sourceCode;

    /**
     * 查验计费
     *
     * @param vryInvoiceEntity
     */
    @Async
    public void pushDataEvent(VryInvoiceEntity vryInvoiceEntity, String taskId) {
        // Through the Spring proxy this runs on an executor thread, so the caller never sees an
        // exception. The catch logs any failure, such as a mapping or lookup error, and no event
        // is sent.
        try {
            // Measures the milliseconds from mapping to the end of addEvent, for the closing log
            // line.
            TimeInterval timer = DateUtil.timer();
            VerifyDto verifyDto = billingMapper.toVerifyDto(vryInvoiceEntity);
            verifyDto.setBizSn(taskId);
            if (sourceCode.equals(SourceCode.HUA_RUN.getDescription())) {
                verifyDto.setSourceCode(SourceCode.HUA_RUN);
            }else {
                verifyDto.setSourceCode(SourceCode.A_4);
            }
            // Only the first organisation of the creating user is used; an empty or null list
            // leaves company name and tax number unset.
            List<UserOrg.OrgBean> companys = serviceTools.getCompanyByUserId(vryInvoiceEntity.getCreateUserId());
            if (CollectionUtils.isNotEmpty(companys)) {
                verifyDto.setCompanyName(companys.get(0).getCompanyName());
                verifyDto.setTaxNum(companys.get(0).getTaxNum());
            }
            DataEvent event = DataEvent.verify(verifyDto);
            log.info("verifyPushDataEvent,执行开始入参:{}", JSON.toJSONString(event));
            billingSender.addEvent(event);
            log.info("verifyPushDataEvent,执行结束,耗时:{}", timer.intervalMs());
        } catch (Exception e) {
            log.error("verifyPushDataEvent,执行异常", e);
        }
    }
}
