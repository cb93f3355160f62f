/*
 * Plain row holder for one interface call log, written through VryInterfaceLogDao.insertSelective.
 */
package com.calnelor.phoenix.verify.repository.model;

import java.util.Date;

import lombok.Data;

/** Table vry_interface_log, with its two long text columns. */
@Data
public class VryInterfaceLogWithBLOBs {
    private Long id;
    private String type;
    private Integer status;
    private String requestUrl;
    private String remark;
    /**
     * requestMsg and responseMsg are the two long text columns. When left null, the selective
     * insert omits them.
     */
    private String requestMsg;
    private String responseMsg;
    private Long createUserId;
    private String createUserName;
    private Date createTime;
}
