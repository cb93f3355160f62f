/*
 * Scheduled XXL-JOB task that selects up to 100 verification tasks matching fixed status flags and
 * a non-empty task id, newest handle_result_time first. It sends each task id to the
 * vry.getVryResult.queue topic exchange. Before each send the task's MQ status is switched from
 * MQ_OUT to MQ_IN, which takes it out of the query's results. If the update or the send throws,
 * the status is set back to MQ_OUT so a later run selects the task again.
 */
package com.calnelor.phoenix.verify.xxljob;

import com.calnelor.phoenix.verify.common.constant.VerifyStatus;
import com.calnelor.phoenix.verify.repository.dao.VryTaskDao;
import com.calnelor.phoenix.verify.repository.model.VryTaskEntity;
import com.calnelor.phoenix.verify.repository.model.VryTaskExample;
import com.calnelor.xplatmq.rabbit.RabbitmqService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;
import com.xxl.job.core.log.XxlJobLogger;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class VerifyJobHandler {

  @Autowired
  private VryTaskDao vryTaskDao;

  @Autowired
  private RabbitmqService rabbitmqService;

  @XxlJob("VerifyJobHandler")
  public ReturnT<String> execute(String param) {
    XxlJobLogger.log("定时任务主动获取验真结果开始");
    VryTaskExample vryTaskExample = new VryTaskExample();
    VryTaskExample.Criteria criteria = vryTaskExample.createCriteria();
    criteria.andVerifyStatusEqualTo(VerifyStatus.VERIFY_ING.code());
    criteria.andHandleFlagEqualTo(VerifyStatus.HANDLE_SUCCESS.code());
    criteria.andHandleResultFlagEqualTo(VerifyStatus.HANDLE_RESULT_SUCCESS.code());
    criteria.andMqStatusEqualTo(VerifyStatus.MQ_OUT.code());
    criteria.andTaskidNotEqualTo("");
    // When more than 100 rows match, this run takes the 100 with the latest handle_result_time,
    // and the rest wait for later runs.
    vryTaskExample.setOrderByClause("handle_result_time desc");
    vryTaskExample.setLimit(100);
    List<VryTaskEntity> list = vryTaskDao.selectByExample(vryTaskExample);
    if(CollectionUtils.isEmpty(list)) { return ReturnT.SUCCESS;}
    list.forEach(r -> joinVerifyResultQueue(r.getId(), r.getTaskid()));
    XxlJobLogger.log("定时任务主动获取验真结果结束");
    return ReturnT.SUCCESS;
  }

  private void joinVerifyResultQueue(Long id, String taskId) {
    XxlJobLogger.log("定时任务主动获取验真结果,taskId:{},invoiceId:{}",taskId, id);
    VryTaskEntity taskEntity = new VryTaskEntity();
    // Only id and mqStatus are set, so each updateByPrimaryKeySelective call changes just the MQ
    // status column of that row.
    taskEntity.setId(id);
    try {
      taskEntity.setMqStatus(VerifyStatus.MQ_IN.code());
      vryTaskDao.updateByPrimaryKeySelective(taskEntity);
      rabbitmqService.sendByTopicExchange("vry.getVryResult.queue", taskId);
    }catch (Exception e) {
      taskEntity.setMqStatus(VerifyStatus.MQ_OUT.code());
      vryTaskDao.updateByPrimaryKeySelective(taskEntity);
      XxlJobLogger.log("定时任务主动获取验真结果,taskId:{},invoiceId:{},异常:{}",taskId, id, e.toString());
    }
  }

}
