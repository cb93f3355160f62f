/*
 * Declares two operations that each take a Spring AMQP Message.
 */
package com.calnelor.phoenix.verify.service;

import org.springframework.amqp.core.Message;

public interface VryMqService {

    void sendVryRequest(Message message);

    void listenerOpsVerify(Message message);
}
