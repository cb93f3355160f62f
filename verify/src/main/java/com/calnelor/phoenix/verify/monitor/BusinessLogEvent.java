/*
 * Collects the context and outcome of one business step through chained setters that each return
 * this, then turns that state into a BusinessEventMessage. stepRequest or stepResponse marks the
 * step as start or end and records the task id. status, success, failed and business fill in the
 * status and error fields, and time and retTime bound the step. covertEventMessage reads all of
 * these fields, so the chained calls have to come before it.
 */
package com.calnelor.phoenix.verify.monitor;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;

@Data
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@NoArgsConstructor(access = AccessLevel.PRIVATE)
@Slf4j
public class BusinessLogEvent {

    private String userId;
    private String userName;
    private String taxNo;
    private String purchaserName;
    private String groupCode;
    private String groupId;
    private String groupName;
    private Integer step;
    private String stepName;
    private String original;
    private String status;
    /**
     * An empty default means a start event counts as error-free in covertEventMessage until
     * business or failed sets a code.
     */
    private String errorCode = "";
    private String errorMessage = "";
    private String taskId;
    private List<String> invoiceTypes;
    private String callbackType;
    private Date time;
    private Date retTime;

    /**
     * Marks a step start, which makes covertEventMessage use startInc as the metric value.
     */
    public BusinessLogEvent stepRequest(String taskId) {
        this.step = LogEventConstants.STEP_START;
        this.taskId = taskId;

        return this;
    }

    public BusinessLogEvent stepResponse(String taskId) {
        this.step = LogEventConstants.STEP_END;
        this.taskId = taskId;

        return this;
    }

    public BusinessLogEvent status(boolean statusFlag) {
        return status(statusFlag, null);
    }

    /**
     * Status becomes "1" or "-1". The message is always overwritten, so the one-argument form
     * resets it to null.
     */
    public BusinessLogEvent status(boolean statusFlag, String errorMessage) {
        this.status = statusFlag ? "1" : "-1";
        this.errorMessage = errorMessage;

        return this;
    }

    /**
     * Only a non-blank message sets the failure code and message. Status is left as it was, so a
     * blank or null message changes nothing.
     */
    public BusinessLogEvent business(String errorMessage) {
        if(StringUtils.isNotBlank(errorMessage)) {
            this.errorCode = LogEventConstants.HANDLER_FAILED;
            this.errorMessage = errorMessage;
        }

        return this;
    }

    public BusinessLogEvent success() {
        this.status = "1";
        return this;
    }

    public BusinessLogEvent callbackType(String callbackType) {
        this.callbackType = callbackType;
        return this;
    }

    public BusinessLogEvent time(Date time) {
        this.time = time;
        return this;
    }

    public BusinessLogEvent retTime(Date retTime) {
        this.retTime = retTime;
        return this;
    }
    public BusinessLogEvent invoiceTypes(List<String> invoiceTypes) {
        this.invoiceTypes = invoiceTypes;
        return this;
    }

    public BusinessLogEvent failed(String errorMessage) {
        return failed(LogEventConstants.HANDLER_FAILED, errorMessage);
    }

    /**
     * Unlike business, this also forces status to "-1".
     */
    public BusinessLogEvent failed(String errorCode, String errorMessage) {
        this.status = "-1";
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;

        return this;
    }

    public BusinessEventMessage covertEventMessage(String eventId) {
        // With these defaults a start event yields 1, or 0 once an error code is set, and an end
        // event yields -1.
        return covertEventMessage(eventId, 1 , -1);
    }

    /**
     * The step must be set first, because it is unboxed for the comparisons below.
     */
    public BusinessEventMessage covertEventMessage(String eventId, Integer startInc, Integer endDec) {
        BusinessEventMessage businessEventMessage = new BusinessEventMessage(eventId);

        double value = getStep() == LogEventConstants.STEP_START ? startInc : endDec;
        // A start that already carries an error code contributes 0 instead of startInc.
        if (getStep() == LogEventConstants.STEP_START && StringUtils.isNotBlank(this.errorCode)) {
            value = 0d;
        }
        businessEventMessage.setValue(value)
                .addTag("sping.mvc")
                .addExtValue("taskId", getTaskId())
                .addExtValue("userId", getUserId())
                .addExtValue("userName", getUserName())
                .addExtValue("taxNo", getTaxNo() )
                .addExtValue("purchaserName", getPurchaserName() )
                .addExtValue("groupId", getGroupId() )
                .addExtValue("groupCode", getGroupCode())
                .addExtValue("groupName", getGroupName() )
                .addExtValue("step", getStep())
                .addExtValue("stepName", getStepName() )
                .addExtValue("original", getOriginal())
                .addExtValue("callbackType", getCallbackType())
                .addExtValue("status", getStatus())
                .addExtValue("errorCode", getErrorCode() )
                .addExtValue("errorMessage", getErrorMessage() );
        // The message time and cost are added only when both timestamps are present. Otherwise
        // neither retTime nor cost is attached.
        if(null != getTime() && null != getRetTime()){
            businessEventMessage.setTime(getTime());
            businessEventMessage.addExtValue("retTime", getRetTime() );
            Long diffMilSeconds = getRetTime().getTime() - getTime().getTime();
            // The millisecond difference becomes seconds rounded half-up to two places, e.g. 2456
            // ms gives 2.46.
            businessEventMessage.addExtValue("cost", new BigDecimal(diffMilSeconds).divide(BigDecimal.valueOf(1000), 2, BigDecimal.ROUND_HALF_UP));
        }
        // The invoice types are added whether or not the timestamps were set.
        businessEventMessage.addExtValue("invoiceTypes", getInvoiceTypes() );

        return businessEventMessage;
    }
}
