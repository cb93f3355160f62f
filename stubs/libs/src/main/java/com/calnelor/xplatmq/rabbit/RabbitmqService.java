// Stand-in for the maker's xplatmq class, written from its callers in verify.
package com.calnelor.xplatmq.rabbit;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.MessageBuilder;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.stereotype.Component;

/**
 * Publishes text to the topic exchange "topicExchange". The routing keys are queue names, so
 * before the first message of a key the queue of that name is declared and bound to the exchange
 * with that key; without a binding a topic exchange drops the message.
 */
@Component
public class RabbitmqService {

    private final RabbitTemplate rabbitTemplate;
    private final AmqpAdmin amqpAdmin;
    private final Set<String> boundKeys = ConcurrentHashMap.newKeySet();

    public RabbitmqService(RabbitTemplate rabbitTemplate, AmqpAdmin amqpAdmin) {
        this.rabbitTemplate = rabbitTemplate;
        this.amqpAdmin = amqpAdmin;
    }

    /** The body is the UTF-8 text of message, as text/plain (no JSON quoting). */
    public void sendByTopicExchange(String routingKey, String message) {
        if (boundKeys.add(routingKey)) {
            amqpAdmin.declareQueue(new Queue(routingKey));
            amqpAdmin.declareBinding(new Binding(routingKey, Binding.DestinationType.QUEUE,
                    RabbitmqConfiguration.TOPIC_EXCHANGE, routingKey, null));
        }
        rabbitTemplate.send(RabbitmqConfiguration.TOPIC_EXCHANGE, routingKey,
                MessageBuilder.withBody(message.getBytes(StandardCharsets.UTF_8))
                        .setContentType(MessageProperties.CONTENT_TYPE_TEXT_PLAIN)
                        .setContentEncoding(StandardCharsets.UTF_8.name())
                        .build());
    }
}
