// Stand-in for the notice service's client model, written from its callers in verify.
package com.calnelor.notice.client.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class MsOperateMessageRequest extends MsDoBase {
    private String appid;
    private Long groupId;
    private Long userId;
    private String messageClassify;
    private String messageTitle;
    private String messageContent;
    private String messageResource;
    private Integer messageType;
    private String messageUrl;
    private String operater;
    private String operaterid;
    private String rid;
}
