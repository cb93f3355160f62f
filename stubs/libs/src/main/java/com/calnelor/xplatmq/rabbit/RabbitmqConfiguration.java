// Stand-in for the maker's xplatmq configuration, written from its callers in verify.
package com.calnelor.xplatmq.rabbit;

import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.TopicExchange;
import org.springframework.amqp.rabbit.listener.api.RabbitListenerErrorHandler;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class RabbitmqConfiguration {
    public static final String TOPIC_EXCHANGE = "topicExchange";

    private static final Logger log = LoggerFactory.getLogger(RabbitmqConfiguration.class);

    @Bean
    public TopicExchange topicExchange() {
        return new TopicExchange(TOPIC_EXCHANGE);
    }

    /**
     * Named by the listeners' errorHandler: logs the failure with the message text; the message
     * is then acknowledged, not redelivered.
     */
    @Bean
    public RabbitListenerErrorHandler mqErrorHandler() {
        return (amqpMessage, message, exception) -> {
            log.error("RabbitMQ listener failed, queue {}, message {}",
                    amqpMessage.getMessageProperties().getConsumerQueue(),
                    new String(amqpMessage.getBody(), StandardCharsets.UTF_8), exception);
            return null;
        };
    }
}
