/*
 * Consumes RabbitMQ messages that drive invoice verification. The handlers fetch a task's result,
 * submit new verification requests, resubmit verifications triggered by operations staff, and log
 * feedback from the invoice management service. Each handler reads the message body as a string
 * and passes it to VerifyFunc or VryInvoiceService. Exceptions are caught and logged, so a failing
 * message does not propagate out of the listener. Three listeners bind their queue to the topic
 * exchange with a routing key equal to the queue name and run one consumer each.
 */
package com.calnelor.phoenix.verify.service.impl;

import com.alibaba.fastjson.JSON;
import com.calnelor.phoenix.verify.client.model.MsVerifyRequest;
import com.calnelor.phoenix.verify.common.tools.VerifyFunc;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceEntity;
import com.calnelor.phoenix.verify.service.VryInvoiceService;
import com.calnelor.phoenix.verify.service.VryMqService;
import com.calnelor.purchaser.common.utils.JsonUtils;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.service.BaseService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.Exchange;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.QueueBinding;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VryMqServiceImpl extends BaseService implements VryMqService {

    private static final Logger log = LoggerFactory.getLogger(VryMqServiceImpl.class);

    @Autowired
    private VryInvoiceService vryInvoiceService;
    @Autowired
    private VerifyFunc verifyFunc;

    /**
     * The message body is the task id. updateTask runs in finally, so the task is updated whether
     * the result fetch succeeds or throws.
     */
    @RabbitListener(bindings = {@QueueBinding(
            value = @Queue(value = "vry.getVryResult.queue"),
            exchange = @Exchange(value = "topicExchange",type = "topic"),
            key = "vry.getVryResult.queue"
    )}, concurrency = "1", autoStartup = "true")
    /**
     * 定时任务主动获取验真结果
     */
    public void getVryResult(Message msg){
        // The body is decoded with the platform default charset.
        final String taskId = new String(msg.getBody());
        log.info("定时任务主动获取验真结果,taskId:{}",taskId);
        try{
            verifyFunc.getVerifyResultByTaskId(taskId);
        }catch (Exception e){
            log.error("定时任务主动获取验真结果异常taskid:{},异常:{}，",taskId,e.toString());
        }finally {
            verifyFunc.updateTask(null,null,taskId);
        }
    }

    /**
     * This handler only logs the feedback. The queue is declared without an explicit exchange
     * binding, so it receives messages through the AMQP default exchange by queue name.
     */
    @RabbitListener(queuesToDeclare = {@Queue(value = "pim.resp.verify.queue")},errorHandler = "mqErrorHandler")
    public void getPimResponse(String msg){
        this.logger.info("接收发票管理服务验真结果处理反馈信息:{}",msg);
    }

    /**
     * The body is parsed as MsVerifyRequest JSON and uploaded. Parse and upload errors are logged
     * and go no further.
     */
    @Override
    @RabbitListener(bindings = {@QueueBinding(
            value = @Queue(value = "vry.sendVryRequest.queue"),
            exchange = @Exchange(value = "topicExchange",type = "topic"),
            key = "vry.sendVryRequest.queue"
    )}, concurrency = "1", autoStartup = "true")
    public void sendVryRequest(Message message){
        String msg = new String(message.getBody());
        this.logger.info("sendVryRequest入参:{}",msg);
        try{
            MsVerifyRequest verifyRequest = JSON.parseObject(msg,MsVerifyRequest.class);
            vryInvoiceService.upload(verifyRequest);
        }catch (Exception e){
            this.logger.error("sendVryRequest发生异常",e);
        }
    }

    /**
     * The body is a VryInvoiceEntity in JSON. The opsVerify response is only logged, not sent
     * anywhere.
     */
    @Override
    @RabbitListener(bindings = {@QueueBinding(
            value = @Queue(value = "vry.ops.sendVerRequest.queue"),
            exchange = @Exchange(value = "topicExchange",type = "topic"),
            key = "vry.ops.sendVerRequest.queue"
    )},concurrency = "1", autoStartup = "true",errorHandler = "mqErrorHandler")

    public void listenerOpsVerify(Message message){//vry.ops.sendVerRequest.queue
        try {
            String msg = new String(message.getBody());
            this.logger.info("运维重发查验监听到的消息:{}", msg);
            VryInvoiceEntity vryInvoiceEntity = JsonUtils.writeJsonToObject(msg,VryInvoiceEntity.class);
            Response opsResp = vryInvoiceService.opsVerify(vryInvoiceEntity);
            this.logger.info("syn batchOpsVerify opsResp : {}", opsResp);
        }catch (Exception e){
            this.logger.error("listenerOpsVerify异常",e);
        }
    }
}
