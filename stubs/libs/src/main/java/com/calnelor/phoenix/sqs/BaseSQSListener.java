// Stand-in for the maker's phoenix-sqs class, written from its callers in verify.
package com.calnelor.phoenix.sqs;

import java.util.Map;

/**
 * Base of the @SQSListener classes.
 */
public abstract class BaseSQSListener {

    /**
     * One message of the queue; attributes maps each message attribute name to its string value.
     * Returns true when the message is handled and may be deleted from the queue.
     */
    public abstract boolean onMessage(String messageId, Map<String, String> attributes, String msg);
}
