/*
 * Persists interface-call log rows and sends user messages through one or two messaging clients.
 * recordInterfaceLog builds a log row with a generated id, cuts overlong text fields, fills in a
 * creator name and inserts it; any exception is logged and swallowed, so a logging failure never
 * reaches the caller. sendMessage first sends through the middle client via sendDownloadMessage
 * when messageSwitcher is 1, ignoring that result. It then builds an operate-message request,
 * sends it through messageClient and returns that client's response, or null if the send threw.
 */
package com.calnelor.phoenix.verify.service.impl;

import com.calnelor.notice.client.model.MsDoBase;
import com.calnelor.notice.client.model.MsOperateMessageRequest;
import com.calnelor.notice.client.model.MsOperateMessageResponse;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.tools.util.NullableUtil;
import com.calnelor.phoenix.verify.client.MessageClient;
import com.calnelor.phoenix.verify.client.middle.MessageMiddleClient;
import com.calnelor.phoenix.verify.client.middle.model.MessageMiddleRequest;
import com.calnelor.phoenix.verify.client.middle.model.MessageMiddleResponse;
import com.calnelor.phoenix.verify.repository.dao.VryInterfaceLogDao;
import com.calnelor.phoenix.verify.repository.model.VryInterfaceLogWithBLOBs;
import com.calnelor.phoenix.verify.service.InterfaceLogService;
import com.calnelor.xplatframework.utils.JsonUtils;
import com.calnelor.xplatframework.utils.date.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class InterfaceLogServiceImpl implements InterfaceLogService {

    private static final Logger logger = LoggerFactory.getLogger(InterfaceLogServiceImpl.class);

    @Autowired
    VryInterfaceLogDao interfaceLogDao;

    @Autowired
    IDGenerator idGenerator;

    @Autowired
    MessageClient messageClient;

    @Autowired
    private MessageMiddleClient messageMiddleClient;

    /**
     * Passed as the product id on every middle-client send, together with the caller's group id.
     */
    private static final Long PRODUCT_ID = 20L;

    /**
     * Defaults to 0 when the property is absent, so only messageClient is used unless the property
     * is set to 1.
     */
    @Value("${messageSwitcher:0}")
    private Integer messageSwitcher;

    @Override
    public void recordInterfaceLog(String type, int status, String requestUrl, String requestMsg, String responseMsg,
                                   String remark, Long sysUserId, String sysUserName) {
        try {
            VryInterfaceLogWithBLOBs interfaceLog = new VryInterfaceLogWithBLOBs();
            // Each row gets a fresh id from the shared generator, which sendMessage also uses for
            // its rid.
            interfaceLog.setId(idGenerator.nextId());
            interfaceLog.setType(type);
            interfaceLog.setStatus(status);
            // Keeps at most the first 500 characters; for example, a 600-character URL is stored
            // as its first 500. Null or empty values pass through unchanged, and the same pattern
            // applies below with limits of 20000 and 128.
            if (StringUtils.isNotEmpty(requestUrl) && requestUrl.length() > 500) {
                interfaceLog.setRequestUrl(requestUrl.substring(0, 500));
            } else {
                interfaceLog.setRequestUrl(requestUrl);
            }
            if (StringUtils.isNotEmpty(requestMsg) && requestMsg.length() > 20000) {
                interfaceLog.setRequestMsg(requestMsg.substring(0, 20000));
            } else {
                interfaceLog.setRequestMsg(requestMsg);
            }
            if (StringUtils.isNotEmpty(remark) && remark.length() > 128) {
                interfaceLog.setRemark(remark.substring(0, 128));
            } else {
                interfaceLog.setRemark(remark);
            }
            if (StringUtils.isNotEmpty(responseMsg) && responseMsg.length() > 20000) {
                interfaceLog.setResponseMsg(responseMsg.substring(0, 20000));
            } else {
                interfaceLog.setResponseMsg(responseMsg);
            }
            interfaceLog.setCreateUserId(sysUserId);
            // Passes 系统 as the fallback value for the creator name.
            interfaceLog.setCreateUserName(NullableUtil.toStringValue(sysUserName, "系统"));
            interfaceLog.setCreateTime(DateUtil.now());
            interfaceLogDao.insertSelective(interfaceLog);
        } catch (Exception e) {
            // Swallows failures from id generation, truncation and the insert alike; the caller
            // gets no signal that nothing was stored.
            logger.error("添加日志异常", e);
        }
    }

    /**
     * 发送下载发票消息到新消息中心
     *
     * @param userId
     * @param groupId
     * @param url
     * @param tilte
     * @param content
     * @return
     */
    public MessageMiddleResponse sendDownloadMessage(Long userId, Long groupId, String url, String tilte, String content) {
        // Stays null if building or sending the request throws, so callers must accept a null
        // result.
        MessageMiddleResponse reponse = null;
        try {
            MessageMiddleRequest request = new MessageMiddleRequest();
            request.setTitle(tilte);
            request.setContent(content);

            List<Long> receiverIdList = new ArrayList<>();
            // The receiver list holds exactly the one given user id.
            receiverIdList.add(userId);
            request.setReceiverIds(receiverIdList);

            HashMap<String, String> extendParam = new HashMap<>();
            // The link travels only in the extend parameters, under the key url.
            extendParam.put("url", url);
            request.setExtendParam(extendParam);
            reponse = messageMiddleClient.sendMessages(groupId, PRODUCT_ID, request);
            logger.info("发送消息到新消息中心reponse:{}", JsonUtils.writeObjectToFastJson(reponse));
        } catch (Exception e) {
            logger.error("发送下载消息到新消息中心异常", e);
        }
        return reponse;
    }

    @Override
    public MsOperateMessageResponse sendMessage(Long groupId, Long sysUserId, String sysUserName, String messageTitle, String messageContent, String messageUrl) {
        MsOperateMessageResponse response = null;
        // The result of the middle-client send is discarded, and its failures are already caught
        // inside sendDownloadMessage, so the messageClient send below always runs.
        if (messageSwitcher == 1) {
            this.sendDownloadMessage(sysUserId, groupId, messageUrl, messageTitle, messageContent);
        }
        // Only the operateMessage call is guarded; building this request, including the nextId
        // call for rid, runs outside the try, so its exceptions propagate.
        MsOperateMessageRequest messageRequest = new MsOperateMessageRequest();
        messageRequest.setAppid("phoenix-invoice-verify-service");
        messageRequest.setDoType(MsDoBase.DoTypeEnum.I);
        messageRequest.setGroupId(groupId);
        messageRequest.setMessageClassify("发票验真");
        messageRequest.setMessageContent(messageContent);
        messageRequest.setMessageResource("9");
        messageRequest.setMessageTitle(messageTitle);
        messageRequest.setMessageType(1);
        messageRequest.setMessageUrl(messageUrl);
        messageRequest.setOperater(sysUserName);
        // A null user id becomes the empty-string fallback here, while setUserId below receives
        // the raw value.
        messageRequest.setOperaterid(NullableUtil.toStringValue(sysUserId, ""));
        // Each call gets a new generated id as its rid string.
        messageRequest.setRid(NullableUtil.toStringValue(idGenerator.nextId(), ""));
        messageRequest.setUserId(sysUserId);
        try {
            response = messageClient.operateMessage(messageRequest);
        } catch (Exception e) {
            logger.error("发送消息异常", e);
        }
        // Null here means the send threw.
        return response;
    }
}
