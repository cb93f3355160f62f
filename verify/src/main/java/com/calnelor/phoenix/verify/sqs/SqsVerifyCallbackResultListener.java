/*
 * Listens on the SQS queue named in SQSQueues for verification callback messages. Each JSON body
 * is parsed into an InvoiceVerifyCallBackResponse. Its task id, code, message and parsed result,
 * plus the customerNo attribute, are then handed to VerifyFunc.resolveVerifyResult. onMessage
 * returns whatever that call returns, except when the code is blank, where it returns true after
 * only logging.
 */
package com.calnelor.phoenix.verify.sqs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnelor.phoenix.sqs.BaseSQSListener;
import com.calnelor.phoenix.tools.util.NullableUtil;
import com.calnelor.phoenix.verify.bean.InvoiceVerifyCallBackResponse;
import com.calnelor.phoenix.verify.common.tools.VerifyFunc;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 *
 * 说明: 通过mq获取验真回调信息
 *
 */
@SQSListener(
    queueName = SQSQueues.VRY_RESULT_CALLBACK_QUEUE,
    attributeAll = true
)
@Slf4j
public class SqsVerifyCallbackResultListener extends BaseSQSListener {

  @Autowired
  private VerifyFunc verifyFunc;

  @Override
  public boolean onMessage(String messageId, Map attributes, String msg) {

    long startTime = System.currentTimeMillis();
    log.info("验真结果回调开始时间:{},messageId:{},headers:{},msg:{}", startTime, messageId, attributes, msg);
    // The customerNo attribute is read with "" given as its fallback value.
    String interCustomerNo = NullableUtil.toStringValue(attributes.get("customerNo"), "");
    InvoiceVerifyCallBackResponse msCallBackResponse = JSON.parseObject(msg, InvoiceVerifyCallBackResponse.class);
    String taskId = msCallBackResponse.getTaskId();
    String code = msCallBackResponse.getCode();
    String message = msCallBackResponse.getMessage();
    String resultStr = msCallBackResponse.getResult();
    // StringUtils.isBlank covers null, empty and whitespace-only codes; none of these reach
    // VerifyFunc.
    if (StringUtils.isBlank(code)) {
      log.info("验真结果回调结果失败,taskid:{},code:{},mesaage:{}", taskId, code, message);
      return true;
    }
    // result stays null when the result string is null or empty, and resolveVerifyResult then
    // receives that null.
    JSONObject result = null;
    if (StringUtils.isNotEmpty(resultStr)) {
      result = JSON.parseObject(resultStr, JSONObject.class);
    }
    //验真结果处理方法
    boolean resolveVerifyResult = verifyFunc.resolveVerifyResult(result, code, message, taskId, interCustomerNo);
    log.info("验真结果回调处理结束costTime[{}]", System.currentTimeMillis() - startTime);
    return resolveVerifyResult;
  }

}
