// Stand-in for the notice service's client model, written from its callers in verify (no member is read).
package com.calnelor.notice.client.model;

public class MsOperateMessageResponse {
}
