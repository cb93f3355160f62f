// Stand-in for the maker's xplat-aws class, written from its callers in verify.
package com.calnelor.xplat.aws.spring;

import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.client.builder.AwsClientBuilder;
import com.amazonaws.services.sqs.AmazonSQS;
import com.amazonaws.services.sqs.AmazonSQSClientBuilder;
import com.amazonaws.services.sqs.model.Message;
import com.amazonaws.services.sqs.model.ReceiveMessageRequest;
import com.calnelor.phoenix.sqs.BaseSQSListener;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.SmartLifecycle;
import org.springframework.core.env.Environment;

/**
 * Polls the queue of every @SQSListener bean with the AWS SQS client, one background thread per
 * listener, from the end of the context start until its close. Settings: aws.sqs.endpoint
 * (default http://127.0.0.1:9324), aws.sqs.region (default us-east-1), and optionally
 * aws.sqs.queue-url.&lt;queueName&gt;; without it the URL is looked up by queue name. Each message
 * goes to onMessage(messageId, attribute name -> string value, body) and is deleted when that
 * returns true. Errors are logged and polling resumes after a short pause, so the queue may be
 * created after the service starts.
 */
public class SqsListenerContainer implements SmartLifecycle {
    private static final Logger log = LoggerFactory.getLogger(SqsListenerContainer.class);
    private static final long RETRY_PAUSE_MILLIS = 2000;

    private final ApplicationContext context;
    private final Environment env;
    private final List<Thread> threads = new CopyOnWriteArrayList<>();
    private volatile boolean running;
    private AmazonSQS sqs;

    public SqsListenerContainer(ApplicationContext context, Environment env) {
        this.context = context;
        this.env = env;
    }

    @Override
    public void start() {
        sqs = AmazonSQSClientBuilder.standard()
                .withEndpointConfiguration(new AwsClientBuilder.EndpointConfiguration(
                        env.getProperty("aws.sqs.endpoint", "http://127.0.0.1:9324"),
                        env.getProperty("aws.sqs.region", "us-east-1")))
                .withCredentials(new AWSStaticCredentialsProvider(new BasicAWSCredentials("x", "x")))
                .build();
        running = true;
        for (String name : context.getBeanNamesForAnnotation(SQSListener.class)) {
            BaseSQSListener listener = context.getBean(name, BaseSQSListener.class);
            SQSListener annotation = context.findAnnotationOnBean(name, SQSListener.class);
            Thread thread = new Thread(() -> poll(listener, annotation), "sqs-" + annotation.queueName());
            thread.setDaemon(true);
            threads.add(thread);
            thread.start();
        }
    }

    private void poll(BaseSQSListener listener, SQSListener annotation) {
        String queueName = annotation.queueName();
        String queueUrl = null;
        while (running) {
            try {
                if (queueUrl == null) {
                    queueUrl = env.getProperty("aws.sqs.queue-url." + queueName);
                    if (queueUrl == null) {
                        queueUrl = sqs.getQueueUrl(queueName).getQueueUrl();
                    }
                }
                ReceiveMessageRequest request = new ReceiveMessageRequest(queueUrl)
                        .withMaxNumberOfMessages(10).withWaitTimeSeconds(5);
                if (annotation.attributeAll()) {
                    request.withMessageAttributeNames("All");
                }
                for (Message message : sqs.receiveMessage(request).getMessages()) {
                    handle(listener, queueName, queueUrl, message);
                }
            } catch (Exception e) {
                if (!running) {
                    return;
                }
                log.warn("SQS polling of {} failed, retrying: {}", queueName, e.toString());
                queueUrl = null;
                try {
                    Thread.sleep(RETRY_PAUSE_MILLIS);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }

    private void handle(BaseSQSListener listener, String queueName, String queueUrl, Message message) {
        Map<String, String> attributes = new HashMap<>();
        message.getMessageAttributes().forEach((name, value) -> attributes.put(name, value.getStringValue()));
        try {
            if (listener.onMessage(message.getMessageId(), attributes, message.getBody())) {
                sqs.deleteMessage(queueUrl, message.getReceiptHandle());
            }
        } catch (Exception e) {
            log.error("SQS listener of {} failed on message {}", queueName, message.getMessageId(), e);
        }
    }

    @Override
    public void stop() {
        running = false;
        threads.forEach(Thread::interrupt);
        threads.clear();
        if (sqs != null) {
            sqs.shutdown();
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
