/*
 * Declares two operations: recording one interface-call log entry with its request, response and
 * user, and sending a titled message to a group and user.
 */
package com.calnelor.phoenix.verify.service;

import com.calnelor.notice.client.model.MsOperateMessageResponse;

public interface InterfaceLogService {

    void recordInterfaceLog(String type, int status, String requestUrl, String requestMsg, String responseMsg, String remark, Long sysUserId, String sysUserName);

    MsOperateMessageResponse sendMessage(Long groupId, Long sysUserId, String sysUserName, String messageTitle, String messageContent, String messageUrl);
}
