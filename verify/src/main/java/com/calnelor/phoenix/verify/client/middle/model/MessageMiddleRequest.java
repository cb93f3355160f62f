package com.calnelor.phoenix.verify.client.middle.model;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Message sent to a tenant's inbox in the message centre.
 */
@Data
public class MessageMiddleRequest {

    private String title;
    private String content;
    private List<Long> receiverIds;
    /**
     * Free-form string pairs carried alongside the title and content.
     */
    private Map<String, String> extendParam;
}
