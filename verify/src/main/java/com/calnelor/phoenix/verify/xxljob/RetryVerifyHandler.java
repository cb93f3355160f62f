/*
 * Scheduled XXL-JOB task that resends verification requests. It passes an optional list of group
 * ids from the job parameter to VryInvoiceDaoExt.selectFailInvoice and removes duplicate records
 * by invoice number and code. For each remaining record it builds one MsVerifyRequest from the
 * record's own fields and hands it to VryInvoiceService.upload. Both return paths give SUCCESS.
 */
package com.calnelor.phoenix.verify.xxljob;

import com.google.api.client.util.Lists;
import com.calnelor.phoenix.verify.client.model.MsVerifyRequest;
import com.calnelor.phoenix.verify.repository.daoext.VryInvoiceDaoExt;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceEntity;
import com.calnelor.phoenix.verify.service.VryInvoiceService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;
import com.xxl.job.core.log.XxlJobLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RetryVerifyHandler {

  @Autowired
  private VryInvoiceDaoExt vryInvoiceDaoExt;

  @Autowired
  private VryInvoiceService vryInvoiceService;

  @XxlJob("RetryVerifyHandler")
  public ReturnT<String> execute(String filterGroupIdsStr) {
    XxlJobLogger.log("验真识别失败重发任务开始执行,需要过滤的租户:{}", filterGroupIdsStr);
    List<Long> filterGroupIds = Lists.newArrayList();
    if(StringUtils.isNotEmpty(filterGroupIdsStr)) {
      // The parameter is comma-separated, so "12, 34" becomes [12, 34] after each piece is
      // trimmed. A non-numeric or empty piece, as in "12,,34", makes Long.parseLong throw
      // NumberFormatException before any query runs. An empty parameter leaves the list empty.
      filterGroupIds = Arrays.asList(filterGroupIdsStr.split(",")).stream().map(s -> Long.parseLong(s.trim())).collect(Collectors.toList());
    }
    List<VryInvoiceEntity> vryInvoiceEntities = vryInvoiceDaoExt.selectFailInvoice(filterGroupIds);
    if(CollectionUtils.isEmpty(vryInvoiceEntities)) { return ReturnT.SUCCESS; }

    // A TreeSet keyed on invoiceNo + ";" + invoiceCode drops every record whose key equals one
    // already added, so only the first in query order survives. For example, two rows with number
    // 001 and code A collapse into one. The copied list is sorted by that key string.
    List<VryInvoiceEntity> unique = vryInvoiceEntities.stream().collect(
            Collectors.collectingAndThen(
            Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(o -> o.getInvoiceNo() + ";" + o.getInvoiceCode()))), ArrayList::new));

    for (VryInvoiceEntity vryInvoiceEntity : unique) {
      MsVerifyRequest msVerifyRequest = new MsVerifyRequest();
      // The retry request uses the record's verify group id as the group, and its last updater as
      // the operator.
      msVerifyRequest.setGroupId(vryInvoiceEntity.getVerifyGroupId());
      msVerifyRequest.setOperatorId(vryInvoiceEntity.getUpdateUserId());
      msVerifyRequest.setOperatorName(vryInvoiceEntity.getUpdateUserName());

      msVerifyRequest.setPurchaserTaxNo(vryInvoiceEntity.getPurchaserTaxNo());
      msVerifyRequest.setVerifyOrig(vryInvoiceEntity.getVerifyOrig());
      msVerifyRequest.setAmountWithoutTax(vryInvoiceEntity.getAmountWithoutTax());
      msVerifyRequest.setCheckCode(vryInvoiceEntity.getCheckCode());
      msVerifyRequest.setInvoiceNo(vryInvoiceEntity.getInvoiceNo());
      msVerifyRequest.setInvoiceCode(vryInvoiceEntity.getInvoiceCode());
      msVerifyRequest.setPaperDrewDate(vryInvoiceEntity.getPaperDrewDate());
      vryInvoiceService.upload(msVerifyRequest);
    }
    XxlJobLogger.log("验真识别失败重发任务开始执行结束");
    return ReturnT.SUCCESS;
  }
}
