// Stand-in for the maker's general-collect class, written from its callers in verify.
package com.calnelor.general.core.collect.support;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data collected by one step; every setter returns this.
 */
public class CollectContext {

    private final Map<String, Object> data = new LinkedHashMap<>();

    public CollectContext taskId(String taskId) {
        return put("taskId", taskId);
    }

    public CollectContext msgId(String msgId) {
        return put("msgId", msgId);
    }

    public CollectContext status(String status) {
        return put("status", status);
    }

    public CollectContext userUniqId(String userUniqId) {
        return put("userUniqId", userUniqId);
    }

    public CollectContext userName(String userName) {
        return put("userName", userName);
    }

    public CollectContext tenantId(String tenantId) {
        return put("tenantId", tenantId);
    }

    public CollectContext channel(String channel) {
        return put("channel", channel);
    }

    /** Adds "invoiceType,invoiceCode,invoiceNo" to the invoices. */
    public CollectContext addInvoice(String invoiceType, String invoiceCode, String invoiceNo) {
        return add("invoices", invoiceType + "," + invoiceCode + "," + invoiceNo);
    }

    public CollectContext addRemoteErrors(String error) {
        return add("remoteErrors", error);
    }

    public CollectContext addErrors(String error) {
        return add("errors", error);
    }

    /** The collected values; the lists are ArrayLists of String. */
    Map<String, Object> toMap() {
        return data;
    }

    private CollectContext put(String name, String value) {
        data.put(name, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    private CollectContext add(String name, String value) {
        ((List<String>) data.computeIfAbsent(name, n -> new ArrayList<String>())).add(value);
        return this;
    }
}
