// Stand-in for the tax verification gateway (login, verification tasks, OFD tasks, results) and its SQS callback, written from verify's AccessClient, TaxClient and SQS listener.
package com.calnelor.stubs.services;

import static com.calnelor.stubs.services.StubServices.JSON;
import static com.calnelor.stubs.services.StubServices.answer;

import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.client.builder.AwsClientBuilder;
import com.amazonaws.services.sqs.AmazonSQS;
import com.amazonaws.services.sqs.AmazonSQSClientBuilder;
import com.amazonaws.services.sqs.model.MessageAttributeValue;
import com.amazonaws.services.sqs.model.SendMessageRequest;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.pekko.actor.ActorSystem;
import org.elasticmq.NodeAddress;
import org.elasticmq.rest.sqs.SQSRestServer;
import org.elasticmq.rest.sqs.SQSRestServerBuilder;

/**
 * Checks each submitted invoice against invoices.json. A task is accepted with TXWRVC0001 and a new task id;
 * its result is "verifying" until gateway.resultDelayMillis have passed, then final, and at that moment it is
 * also sent to the SQS callback queue with the attribute customerNo.
 */
class TaxGateway {

    private static final String BASE = "/api/verification/{tenant}/taxware/v1/input/verification";
    private static final Pattern CUSTOM_DATA = Pattern.compile(
            "<(?:\\w+:)?CustomData\\s+Name=\"([^\"]+)\"\\s*>([^<]*)</(?:\\w+:)?CustomData>");

    private final StubServices stub;
    private final JsonNode invoices;
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private final AtomicLong sequence = new AtomicLong();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-gateway");
        t.setDaemon(true);
        return t;
    });
    private ActorSystem actors;
    private SQSRestServer sqsServer;
    private AmazonSQS sqs;
    private String queueUrl;

    TaxGateway(StubServices stub) {
        this.stub = stub;
        try (InputStream in = getClass().getResourceAsStream("/invoices.json")) {
            invoices = JSON.readTree(in).get("invoices");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        startSqs();
    }

    private void startSqs() {
        String host = stub.setting("host");
        int port = Integer.parseInt(stub.setting("sqs.port"));
        actors = ActorSystem.create("stub-sqs");
        try {
            sqsServer = SQSRestServerBuilder.withActorSystem(actors).withInterface(host).withPort(port)
                    .withServerAddress(new NodeAddress("http", host, port, "")).start();
            sqsServer.waitUntilStarted();
        } catch (RuntimeException e) {
            actors.terminate();
            throw e;
        }
        String endpoint = "http://" + host + ":" + port;
        System.setProperty("aws.java.v1.disableDeprecationAnnouncement", "true");
        sqs = AmazonSQSClientBuilder.standard()
                .withEndpointConfiguration(new AwsClientBuilder.EndpointConfiguration(endpoint, stub.setting("sqs.region")))
                .withCredentials(new AWSStaticCredentialsProvider(new BasicAWSCredentials("x", "x")))
                .build();
        queueUrl = sqs.createQueue(stub.setting("sqs.queue")).getQueueUrl();
    }

    String queueUrl() {
        return queueUrl;
    }

    void stop() {
        timer.shutdownNow();
        sqs.shutdown();
        sqsServer.stopAndWait();
        actors.terminate();
        actors.getWhenTerminated().toCompletableFuture().join();
    }

    void register() {
        stub.route("POST", "/api/client/login", this::login);
        stub.route("POST", BASE + "/tasks", this::verify);
        stub.route("POST", BASE + "/ofd/tasks", this::verifyOfd);
        stub.route("GET", BASE + "/tasks/{task}", this::result);
    }

    /** The token of the configured client: the same on every start, so a token cached in Redis stays good. */
    String token() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(
                    (stub.setting("gateway.clientId") + ":" + stub.setting("gateway.secret")).getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(digest, 0, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    void checkToken(StubServices.Request r) {
        if (!token().equals(r.header("x-app-token"))) {
            throw new StubServices.Failure(401, "x-app-token missing or invalid");
        }
    }

    private JsonNode login(StubServices.Request r) {
        ObjectNode node = JSON.createObjectNode();
        if (stub.setting("gateway.clientId").equals(r.text("clientId")) && stub.setting("gateway.secret").equals(r.text("secret"))) {
            node.put("code", 1).put("message", "登录成功").put("data", token());
        } else {
            node.put("code", 0).put("message", "clientId或secret错误").putNull("data");
        }
        return node;
    }

    private JsonNode verify(StubServices.Request r) {
        checkToken(r);
        Map<String, String> fields = new HashMap<>();
        for (String f : new String[]{"invoiceCode", "invoiceNo", "checkCode", "paperDrewDate", "amount", "amountWithTax", "sellerTaxNo"}) {
            fields.put(f, r.text(f));
        }
        if (fields.get("invoiceNo").isEmpty() || fields.get("paperDrewDate").isEmpty()) {
            return answer(stub.setting("code.badRequest"), "发票号码和开票日期不能为空", null);
        }
        return answer(stub.setting("code.success"), "任务创建成功", newTask(fields, r.text("customerNo")).id);
    }

    /** Reads the invoice out of the OFD file (a zip whose OFD.xml carries CustomData entries) and verifies it as a task. */
    private JsonNode verifyOfd(StubServices.Request r) {
        checkToken(r);
        Map<String, String> ofd = readOfd(r.text("ofdEncode"));
        if (ofd.getOrDefault("发票号码", "").isEmpty()) {
            return answer(stub.setting("code.ofdUnreadable"), "未能从OFD文件中读取发票信息", null);
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("invoiceCode", ofd.getOrDefault("发票代码", ""));
        fields.put("invoiceNo", ofd.get("发票号码"));
        fields.put("paperDrewDate", ofd.getOrDefault("开票日期", "").replaceAll("\\D", ""));
        fields.put("checkCode", ofd.getOrDefault("校验码", "").replaceAll("\\s", ""));
        fields.put("amount", ofd.getOrDefault("合计金额", ""));
        fields.put("amountWithTax", ofd.getOrDefault("价税合计", ""));
        fields.put("sellerTaxNo", ofd.getOrDefault("销售方纳税人识别号", ""));
        Task task = newTask(fields, "");
        ObjectNode main = JSON.createObjectNode()
                .put("purchaserName", ofd.get("购买方名称"))
                .put("purchaserTaxNo", ofd.get("购买方纳税人识别号"))
                .put("sellerName", ofd.get("销售方名称"))
                .put("sellerTaxNo", ofd.get("销售方纳税人识别号"))
                .put("amountWithoutTax", ofd.get("合计金额"))
                .put("taxAmount", ofd.get("合计税额"))
                .put("amountWithTax", ofd.get("价税合计"));
        ObjectNode result = JSON.createObjectNode()
                .put("taskId", task.id)
                .put("invoiceCode", fields.get("invoiceCode"))
                .put("invoiceNo", fields.get("invoiceNo"));
        result.set("invoiceMain", main);
        return answer(stub.setting("code.success"), "任务创建成功", result);
    }

    private Map<String, String> readOfd(String base64) {
        Map<String, String> data = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.getName().equalsIgnoreCase("OFD.xml") || e.getName().toUpperCase().endsWith("/OFD.XML")) {
                    Matcher m = CUSTOM_DATA.matcher(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                    while (m.find()) {
                        data.put(m.group(1).trim(), m.group(2).trim());
                    }
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            data.clear();
        }
        return data;
    }

    private JsonNode result(StubServices.Request r) {
        checkToken(r);
        Task task = tasks.get(r.param(1));
        if (task == null) {
            throw new StubServices.Failure(404, "任务不存在: " + r.param(1));
        }
        if (System.currentTimeMillis() < task.readyAt) {
            return answer(stub.setting("code.verifying"), "查验中", null);
        }
        return answer(task.code, task.message, task.result);
    }

    private Task newTask(Map<String, String> fields, String customerNo) {
        Task task = new Task();
        task.id = "TW" + System.currentTimeMillis() + String.format("%04d", sequence.incrementAndGet() % 10000);
        check(fields, task);
        long delay = Long.parseLong(stub.setting("gateway.resultDelayMillis"));
        task.readyAt = System.currentTimeMillis() + delay;
        tasks.put(task.id, task);
        timer.schedule(() -> callback(task, customerNo), delay, TimeUnit.MILLISECONDS);
        return task;
    }

    /** Works out the task's final code, message and result from the submitted fields. */
    private void check(Map<String, String> fields, Task task) {
        JsonNode invoice = find(fields.get("invoiceCode"), fields.get("invoiceNo"));
        String mismatch = null;
        if (invoice == null) {
            task.code = stub.setting("code.noInvoice");
            task.message = "查无此票";
            return;
        }
        JsonNode main = invoice.get("invoiceMain");
        String sellerTaxNo = fields.get("sellerTaxNo");
        if (!main.path("paperDrewDate").asText().equals(fields.get("paperDrewDate"))) {
            mismatch = "开票日期不一致";
        } else {
            switch (invoice.get("verifyBy").asText()) {
                case "amountWithoutTax":
                    mismatch = sameAmount(main.path("amountWithoutTax").asText(), fields.get("amount")) ? null : "不含税金额不一致";
                    break;
                case "checkCode":
                    String checkCode = fields.get("checkCode");
                    mismatch = checkCode.length() >= 6
                            && main.path("checkCode").asText().endsWith(checkCode.substring(checkCode.length() - 6)) ? null : "校验码不一致";
                    break;
                default:
                    mismatch = !sameAmount(main.path("amountWithTax").asText(), fields.get("amountWithTax")) ? "价税合计不一致"
                            : !sellerTaxNo.isEmpty() && !sellerTaxNo.equals(main.path("sellerTaxNo").asText()) ? "销方税号不一致" : null;
            }
        }
        if (mismatch != null) {
            task.code = stub.setting("code.mismatch");
            task.message = mismatch;
            return;
        }
        task.code = stub.setting("code.success");
        task.message = "查验成功";
        ObjectNode result = JSON.createObjectNode();
        result.put("invoiceType", main.path("invoiceType").asText());
        result.set("invoiceMain", main);
        result.set("invoiceDetails", invoice.path("invoiceDetails"));
        task.result = result;
    }

    /** Codes compare as given, except that an all-electric invoice (20-digit number) matches a blank code or "全电发票". */
    private JsonNode find(String code, String no) {
        for (JsonNode invoice : invoices) {
            JsonNode main = invoice.get("invoiceMain");
            String known = main.path("invoiceCode").asText();
            boolean allElectric = known.isEmpty() && no.length() == 20 && (code.isEmpty() || "全电发票".equals(code));
            if (main.path("invoiceNo").asText().equals(no) && (known.equals(code) || allElectric)) {
                return invoice;
            }
        }
        return null;
    }

    private static boolean sameAmount(String known, String given) {
        try {
            return new BigDecimal(known).compareTo(new BigDecimal(given)) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Body {taskId, code, message, result}: result is the result object as JSON text (absent on failure). */
    private void callback(Task task, String customerNo) {
        try {
            ObjectNode body = JSON.createObjectNode().put("taskId", task.id).put("code", task.code).put("message", task.message);
            if (task.result != null) {
                body.put("result", JSON.writeValueAsString(task.result));
            }
            SendMessageRequest send = new SendMessageRequest(queueUrl, JSON.writeValueAsString(body));
            if (!customerNo.isEmpty()) {
                send.addMessageAttributesEntry("customerNo", new MessageAttributeValue().withDataType("String").withStringValue(customerNo));
            }
            sqs.sendMessage(send);
        } catch (Exception e) {
            System.err.println("stub services: callback of task " + task.id + " not sent: " + e);
        }
    }

    private static class Task {
        String id;
        String code;
        String message;
        JsonNode result;
        long readyAt;
    }
}
