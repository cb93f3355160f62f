/*
 * Integration tests for invoice verification. Requests arrive through the /ms/api/v1/vry
 * endpoints, a RabbitMQ queue, or xxl-job handlers fired through the executor's /run. Results
 * arrive through the SQS callback listener or the pull job. Because results arrive asynchronously,
 * tests wait until vry_invoice.verify_status reaches 1 or 2 and then read rows back with plain
 * SQL. Metrics are read from the /prometheus text and billing events from BillingSender. Request
 * bodies are built with map(), which keeps key order and accepts null values.
 */
package com.calnelor.phoenix.verify;

import com.calnelor.billing.data.api.dto.VerifyDto;
import com.alibaba.fastjson.JSON;
import com.calnelor.billing.data.sender.BillingSender;
import com.calnelor.phoenix.verify.sqs.SqsVerifyCallbackResultListener;
import com.calnelor.xplatmq.rabbit.RabbitmqService;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Verification requested by upload, batch upload, queue, retry job and open API; its result by SQS
 * callback and by the pull job; the queries on verified invoices; billing and metrics.
 */
class VerifyJobsTest extends ServiceTestBase {

    private static final String VRY = "/ms/api/v1/vry";

    @Autowired
    private BillingSender billingSender;

    @Autowired
    private RabbitmqService rabbitmqService;

    @Autowired
    private SqsVerifyCallbackResultListener callbackListener;

    @Value("${xxl.job.executor.port}")
    private int xxlJobPort;

    // The stand-in gateway's issued invoices (stubs/services invoices.json), as a user types them.
    private static Map<String, Object> special() {
        // A new mutable map on each call, so tests can change one field freely. An
        // amountWithoutTax of 1000.00 verifies, while 999.00 in other tests makes the gateway
        // report a mismatch.
        return map("invoiceCode", "4400191130", "invoiceNo", "01234567", "paperDrewDate", "20240315", "amountWithoutTax", "1000.00");
    }

    private static Map<String, Object> electronic(String checkCode) {
        // The check code decides the outcome in these tests: 567890 verifies, 000000 fails with a
        // check code mismatch, and 56789 is refused as shorter than 6.
        return map("invoiceCode", "044001900111", "invoiceNo", "12345678", "paperDrewDate", "20240320", "checkCode", checkCode);
    }

    private static Map<String, Object> user(Map<String, Object> invoice, long groupId, long operatorId, int verifyOrig) {
        // Adds the operator fields to the given map in place and returns that same map, so the
        // invoice fields and user fields form one flat request body.
        invoice.putAll(map("groupId", groupId, "operatorId", operatorId, "operatorName", "张三", "verifyOrig", verifyOrig));
        return invoice;
    }

    @Test
    void uploadIsAcceptedAndVerifiedByTheCallback() throws InterruptedException {
        // The counter is read before the request, so a rise afterwards proves this request was
        // counted; an absent series reads as 0.
        double requests = counter("phoenix_purchaser_verify_request_total", "TXWRVC0001", "任务创建成功");
        Map<String, Object> answer = post(VRY + "/upload", user(special(), 1001, 2001, 1));
        assertEquals(1, answer.get("code"));
        Object id = answer.get("result");
        // /upload answers with the invoice row's id; the task id is only found on that row.
        String taskId = (String) invoice(id).get("taskid");
        assertTrue(taskId.startsWith("TW"), taskId);
        assertEquals(1, count("SELECT COUNT(*) FROM vry_task WHERE taskid = ?", taskId));
        assertTrue(counter("phoenix_purchaser_verify_request_total", "TXWRVC0001", "任务创建成功") > requests);

        Map<String, Object> row = awaitResult(id);
        assertEquals(1, row.get("verify_status"));
        assertEquals(1, row.get("status"));
        assertEquals("01", row.get("invoice_type"));
        assertEquals("深圳示例贸易有限公司", row.get("purchaser_name"));
        assertEquals(0, new BigDecimal("1130.00").compareTo((BigDecimal) row.get("amount_with_tax")));
        // Line items share the invoice's id and are ordered by row_num, so the list order is the
        // invoice's line order.
        assertEquals(List.of("*纸制品*打印纸", "*计算机配套产品*键盘"),
                jdbc.queryForList("SELECT cargo_name FROM vry_invoice_item WHERE id = ? ORDER BY row_num", String.class, id));
        assertEquals(1, task(taskId).get("verify_status"));
        // Billing is sent asynchronously, so the test polls the captured events for one whose
        // bizSn is this task id.
        await("billing event", () -> billingSender.getEvents().stream()
                .anyMatch(e -> taskId.equals(((VerifyDto) e.getData()).getBizSn())
                        && "01234567".equals(((VerifyDto) e.getData()).getInvoiceNo())));
    }

    @Test
    void batchUploadCountsSuccessAndFailure() throws InterruptedException {
        Map<String, Object> vehicle = map("invoiceCode", "144001921111", "invoiceNo", "00012345", "paperDrewDate", "20240301", "amountWithoutTax", "176991.15");
        Map<String, Object> allElectric = map("invoiceCode", "", "invoiceNo", "24440000000000000001", "paperDrewDate", "20240405",
                "amountWithTax", "1060.00", "sellerTaxNo", "91310000MA1F000004");
        // The code "123" is not recognised. It is the one failure among the three, so the answer
        // says 部分成功.
        Map<String, Object> unknownCode = map("invoiceCode", "123", "invoiceNo", "1", "paperDrewDate", "20240301");
        Map<String, Object> answer = post(VRY + "/batchUpload", map("groupId", 1001, "operatorId", 2001, "operatorName", "张三",
                "verifyOrig", 2, "invoiceVerifyMains", List.of(vehicle, allElectric, unknownCode)));
        assertEquals("部分成功", answer.get("message"));
        assertEquals(map("total", 3, "success", 2, "fail", 1), answer.get("result"));

        Object vehicleId = idOf("00012345");
        awaitResult(vehicleId);
        // Vehicle invoice details go to vry_invoice_vehicle, and no line items are written for it.
        assertEquals("LSV00000000000001", jdbc.queryForObject("SELECT vin FROM vry_invoice_vehicle WHERE id = ?", String.class, vehicleId));
        assertEquals(0, count("SELECT COUNT(*) FROM vry_invoice_item WHERE id = ?", vehicleId));
        Map<String, Object> electric = awaitResult(idOf("24440000000000000001"));
        // An all-electric invoice sent with an empty code is stored with 全电发票 as its code.
        assertEquals("全电发票", electric.get("invoice_code"));
        assertEquals(1, electric.get("verify_status"));
    }

    @Test
    void uploadRefusesEmptyNumberAndUnknownCode() {
        Map<String, Object> noNumber = user(special(), 1001, 2001, 1);
        noNumber.put("invoiceNo", "");
        // map() is used for the expected answer because it holds a null result value, which Map.of
        // would reject.
        assertEquals(map("code", -1, "message", "发票号码不能为空", "result", null), post(VRY + "/upload", noNumber));
        Map<String, Object> badCode = user(special(), 1001, 2001, 1);
        badCode.put("invoiceCode", "9999");
        assertEquals(map("code", -1, "message", "无效的发票代码", "result", null), post(VRY + "/upload", badCode));
        assertEquals(0, count("SELECT COUNT(*) FROM vry_task"));
    }

    @Test
    void uploadRefusesWhatTheInvoiceTypeNeedsMissing() {
        Map<String, Object> allElectric = map("invoiceCode", "", "invoiceNo", "24440000000000000001", "paperDrewDate", "20240405",
                "amountWithTax", "1060.00", "sellerTaxNo", "91310000MA1F000004");
        Map<String, Map<String, Object>> refused = new LinkedHashMap<>();
        refused.put("开票日期格式有误,应为yyyyMMdd", with(special(), "paperDrewDate", "2024-03-15"));
        // An amount of "0" is refused with the same message as a missing amount.
        refused.put("不含税金额不能为空", with(special(), "amountWithoutTax", "0"));
        refused.put("校验码不能少于6位", electronic("56789"));
        // Each case copies allElectric, so setting one field to null or empty does not leak into
        // the next case.
        refused.put("含税金额不能为空", with(new LinkedHashMap<>(allElectric), "amountWithTax", null));
        refused.put("销方税号不能为空", with(new LinkedHashMap<>(allElectric), "sellerTaxNo", ""));
        // Cases run in insertion order; each one is posted as a separate upload and checked by its
        // message alone.
        refused.forEach((message, invoice) ->
                assertEquals(message, post(VRY + "/upload", user(invoice, 1001, 2001, 1)).get("message")));
        assertEquals(0, count("SELECT COUNT(*) FROM vry_task"));
    }

    private static Map<String, Object> with(Map<String, Object> invoice, String key, Object value) {
        // Changes the given map in place and returns it, so special() calls give each case a fresh
        // map.
        invoice.put(key, value);
        return invoice;
    }

    @Test
    void callbackSetsStatusAndAMismatchFailsWithTheGatewayMessage() throws InterruptedException {
        Object cancelled = post(VRY + "/upload", user(map("invoiceCode", "044001900111", "invoiceNo", "12345679",
                "paperDrewDate", "20240322", "checkCode", "543210"), 1001, 2001, 1)).get("result");
        Object red = post(VRY + "/upload", user(map("invoiceCode", "4400191130", "invoiceNo", "01234568",
                "paperDrewDate", "20240318", "amountWithoutTax", "-1000.00"), 1001, 2001, 1)).get("result");
        Map<String, Object> wrongAmount = user(special(), 1001, 2001, 1);
        wrongAmount.put("amountWithoutTax", "999.00");
        Object mismatch = post(VRY + "/upload", wrongAmount).get("result");

        // The same invoice code with number 12345679 ends with status 2, and the negative-amount
        // invoice with status 3. Both are set by the callback.
        assertEquals(2, awaitResult(cancelled).get("status"));
        assertEquals(3, awaitResult(red).get("status"));
        Map<String, Object> failed = awaitResult(mismatch);
        // A mismatch is verify_status 2. The gateway's message goes to verify_remark and its code
        // to verify_status_detail, and both are copied to the task row.
        assertEquals(2, failed.get("verify_status"));
        assertEquals("不含税金额不一致", failed.get("verify_remark"));
        assertEquals("TXWRVC0004", failed.get("verify_status_detail"));
        Map<String, Object> failedTask = task((String) failed.get("taskid"));
        assertEquals(2, failedTask.get("verify_status"));
        assertEquals("不含税金额不一致", failedTask.get("verify_remark"));
    }

    @Test
    void callbackThatFailsMidwayIsRolledBack() throws InterruptedException {
        Object id = post(VRY + "/upload", user(special(), 1001, 2001, 1)).get("result");
        String taskId = (String) awaitResult(id).get("taskid");
        // a success result without its invoiceDetails: the old items are deleted before the new ones fail
        String result = JSON.toJSONString(map("invoiceMain", map("invoiceType", "01", "invoiceCode", "4400191130",
                "invoiceNo", "01234567", "purchaserName", "另一购方")));
        // The listener is called directly: a message id, customerNo set to the invoice id, and a
        // body whose result is itself a JSON string. false means the message was not handled.
        assertFalse(callbackListener.onMessage("m-" + taskId, map("customerNo", String.valueOf(id)), JSON.toJSONString(
                map("taskId", taskId, "code", "TXWRVC0001", "message", "查验成功", "result", result))));
        // The two original items remain and the purchaser is unchanged, so the deletion done
        // before the failure was rolled back.
        assertEquals(2, count("SELECT COUNT(*) FROM vry_invoice_item WHERE id = ?", id));
        assertEquals("深圳示例贸易有限公司", invoice(id).get("purchaser_name"));
    }

    /** The callback is consumed first; the task is then put back in progress, so only the pull job can finish it. */
    @Test
    void pullJobFetchesAndResolvesInProgressTasks() throws InterruptedException {
        Object id = post(VRY + "/upload", user(special(), 1001, 2001, 1)).get("result");
        String taskId = (String) awaitResult(id).get("taskid");
        // Resetting both rows to 0 and deleting the items makes the task look unanswered again. A
        // status of 1 and two items afterwards can only come from the pull job.
        jdbc.update("UPDATE vry_task SET verify_status = 0 WHERE taskid = ?", taskId);
        jdbc.update("UPDATE vry_invoice SET verify_status = 0, verify_remark = '发票查验中，请等待查验结果' WHERE id = ?", id);
        jdbc.update("DELETE FROM vry_invoice_item WHERE id = ?", id);
        double results = counter("phoenix_purchaser_verify_result_total", "TXWRVC0001", "查验成功");

        // Job id 1 runs VerifyJobHandler with no parameters.
        runJob(1, "VerifyJobHandler", "");
        await("pulled result", () -> Integer.valueOf(1).equals(task(taskId).get("verify_status")));
        // mq_status 0 is what the pull job leaves on the task after resolving it.
        assertEquals(0, task(taskId).get("mq_status"));
        assertEquals("查验成功", invoice(id).get("verify_remark"));
        assertEquals(1, invoice(id).get("verify_status"));
        assertEquals(2, count("SELECT COUNT(*) FROM vry_invoice_item WHERE id = ?", id));
        assertTrue(counter("phoenix_purchaser_verify_result_total", "TXWRVC0001", "查验成功") > results);
    }

    @Test
    void retryJobReRequestsFailedRecognitionInvoicesExceptSkippedTenants() throws InterruptedException {
        // Group 1002 with origin 6 and a wrong amount gives a failed invoice whose tenant is
        // listed as skipped below.
        Map<String, Object> wrongAmount = user(special(), 1002, 2003, 6);
        wrongAmount.put("amountWithoutTax", "999.00");
        Object skipped = post(VRY + "/upload", wrongAmount).get("result");
        // Group 1001 with check code 000000 fails and is not skipped, so it is the one
        // re-requested.
        Object retried = post(VRY + "/upload", user(electronic("000000"), 1001, 2001, 6)).get("result");
        awaitResult(skipped);
        String firstTask = (String) awaitResult(retried).get("taskid");

        // Skipped tenants are passed as a comma list with a space after the comma, as "1002,
        // 1003".
        runJob(2, "RetryVerifyHandler", "1002, 1003");
        await("re-requested task", () -> count("SELECT COUNT(*) FROM vry_task WHERE invoice_no = '12345678'") == 2);
        assertEquals(1, count("SELECT COUNT(*) FROM vry_task WHERE invoice_no = '01234567'"));
        // The re-request adds a second task but updates the same invoice row, whose taskid then
        // changes.
        assertEquals(1, count("SELECT COUNT(*) FROM vry_invoice WHERE invoice_no = '12345678'"));
        assertNotEquals(firstTask, awaitResult(retried).get("taskid"));
        assertEquals("校验码不一致", invoice(retried).get("verify_remark"));
    }

    @Test
    void requestFromTheQueueIsVerified() throws InterruptedException {
        // The message body holds the same fields as an /upload request, with origin 6.
        rabbitmqService.sendByTopicExchange("vry.sendVryRequest.queue", "{\"invoiceCode\":\"044001900111\",\"invoiceNo\":\"12345678\","
                + "\"paperDrewDate\":\"20240320\",\"checkCode\":\"567890\",\"groupId\":1001,\"operatorId\":2001,\"operatorName\":\"张三\",\"verifyOrig\":6}");
        // The consumer writes the row asynchronously. idOf needs exactly one matching row, so the
        // test waits for it to exist first.
        await("invoice from queue", () -> count("SELECT COUNT(*) FROM vry_invoice WHERE invoice_no = '12345678'") == 1);
        Map<String, Object> row = awaitResult(idOf("12345678"));
        assertEquals(1, row.get("verify_status"));
        assertEquals(6, row.get("verify_orig"));
    }

    @Test
    void queriesListDetailStatusAndNineElements() throws InterruptedException {
        Object special = post(VRY + "/upload", user(special(), 1001, 2001, 1)).get("result");
        Object electronic = post(VRY + "/upload", user(electronic("567890"), 1001, 2001, 2)).get("result");
        awaitResult(special);
        awaitResult(electronic);

        Map<String, Object> criteria = map("verifyStatus", 1, "paperDrewDateStart", "20240301", "paperDrewDateEnd", "20240331");
        // Page 2 with page size 1 holds the second of the two invoices in the date range, while
        // total still counts both.
        Map<?, ?> page2 = (Map<?, ?>) post(VRY + "/listVerifyInvoices", map("invoiceCriteria", criteria, "currentPage", 2, "pageSize", 1)).get("result");
        assertEquals(2, page2.get("total"));
        assertEquals(1, ((List<?>) page2.get("invoiceMains")).size());
        // criteria is changed in place, so this query keeps the status and date filters and adds
        // type 10.
        criteria.put("invoiceType", "10");
        Map<?, ?> electronicOnly = (Map<?, ?>) post(VRY + "/listVerifyInvoices", map("invoiceCriteria", criteria, "currentPage", 1, "pageSize", 10)).get("result");
        assertEquals("12345678", ((Map<?, ?>) ((List<?>) electronicOnly.get("invoiceMains")).get(0)).get("invoiceNo"));
        assertEquals(1, electronicOnly.get("total"));

        Map<?, ?> details = (Map<?, ?>) post(VRY + "/getDetailsVerifyInvoice", map("invoiceId", special)).get("result");
        Map<?, ?> main = (Map<?, ?>) details.get("invoiceMain");
        // Money fields in the details come back as strings with two decimals, including line
        // amounts such as 565.00.
        assertEquals("1130.00", main.get("amountWithTax"));
        assertEquals("130.00", main.get("taxAmount"));
        Map<?, ?> firstLine = (Map<?, ?>) ((List<?>) details.get("invoiceDetails")).get(0);
        assertEquals("*纸制品*打印纸", firstLine.get("cargoName"));
        assertEquals("565.00", firstLine.get("amountWithTax"));
        assertEquals("尚未查到该记录", post(VRY + "/getDetailsVerifyInvoice", map("invoiceId", 42)).get("message"));

        // Unknown ids are answered in place with a null status and a not-found remark, in the
        // order the ids were given.
        List<?> statuses = (List<?>) post(VRY + "/getVerifyStatus", map("invoiceIds", List.of(special, 42))).get("result");
        assertEquals(map("invoiceId", special, "verifyStatus", 1, "verifyRemark", "查验成功"), statuses.get(0));
        assertEquals(map("invoiceId", 42, "verifyStatus", null, "verifyRemark", "查无此票，请确认!"), statuses.get(1));
        // 300 ids, 1 through 300, is at the limit and is refused by the count check.
        List<Long> tooMany = LongStream.rangeClosed(1, 300).boxed().collect(Collectors.toList());
        assertEquals("请求查询数量需大于0小于300，请确认！", post(VRY + "/getVerifyStatus", map("invoiceIds", tooMany)).get("message"));

        // The code has surrounding spaces and is still found, so the lookup trims it.
        Map<?, ?> nine = (Map<?, ?>) post(VRY + "/getInvoiceNineEle", map("invoiceCode", " 4400191130 ", "invoiceNo", "01234567")).get("result");
        // Compared as a double because the JSON number type is left to the converter.
        assertEquals(1000.00, ((Number) nine.get("amountWithoutTax")).doubleValue());
        assertEquals("91440101MA59000003", nine.get("sellerTaxNo"));
        assertEquals("查无此票，请稍后再试或联系管理员解决",
                post(VRY + "/getInvoiceNineEle", map("invoiceCode", "4400191130", "invoiceNo", "07654321")).get("message"));
    }

    @Test
    void deleteKeepsVerifyingAndVerifiedInvoicesAndJudgeChecksTheRequest() throws InterruptedException {
        Object electronic = post(VRY + "/upload", user(electronic("567890"), 1001, 2001, 2)).get("result");
        Map<String, Object> wrongAmount = user(special(), 1001, 2001, 1);
        wrongAmount.put("amountWithoutTax", "999.00");
        Object failed = post(VRY + "/upload", wrongAmount).get("result");
        awaitResult(electronic);
        awaitResult(failed);
        Object verifying = post(VRY + "/upload", user(special(), 1001, 2001, 1)).get("result");
        awaitResult(verifying);
        // Forcing status 0 makes this invoice look still in progress for the delete.
        jdbc.update("UPDATE vry_invoice SET verify_status = 0 WHERE id = ?", verifying);

        Map<String, Object> deleted = post(VRY + "/deleteVerifyInvoice", map("invoiceIds", List.of(failed, verifying, electronic),
                "operatorId", 2001, "operatorName", "张三"));
        // Only the failed invoice is deleted. The in-progress one (status 0) and the verified one
        // (status 1) are each counted as failures and kept.
        assertEquals(map("total", 3, "success", 1, "fail", 2), deleted.get("result"));
        assertEquals(1, invoice(failed).get("del_flag"));
        assertEquals(0, invoice(verifying).get("del_flag"));
        assertEquals(0, invoice(electronic).get("del_flag"));

        // The key is lowercase groupid, and the lookup is limited to that group: group 1002 gets
        // code -1 for the same invoice.
        Map<String, Object> asked = map("groupid", 1001, "invoiceCode", "044001900111", "invoiceNo", "12345678");
        assertEquals("已经发起查验请求", post(VRY + "/judgeInvoiceIsCheck", asked).get("message"));
        asked.put("groupid", 1002);
        assertEquals(-1, post(VRY + "/judgeInvoiceIsCheck", asked).get("code"));
        assertEquals("未发起查验请求", post(VRY + "/judgeInvoiceIsCheck",
                map("groupid", 1001, "invoiceCode", "4400191130", "invoiceNo", "01234567")).get("message"));
    }

    @Test
    void openApiCheckInvoiceStoresThePdfAndAnswersErrorsWithHttp200() throws InterruptedException {
        // A minimal PDF body made only of ASCII bytes, so the default charset does not change it.
        byte[] pdf = "%PDF-1.4\n1 0 obj<<>>endobj\ntrailer<<>>\n%%EOF\n".getBytes();
        Map<String, Object> request = map("userInfo", map("groupId", 1001, "sysUserId", 2001, "sysUserName", "张三"),
                "invoiceCode", "", "invoiceNo", "24440000000000000001", "paperDrewDate", "20240405", "amountWithTax", "1060.00",
                "sellerTaxNo", "91310000MA1F000004", "verifyUserId", 2001, "verifyUserName", "张三", "customerNo", "C-0001",
                "fileEncode", java.util.Base64.getEncoder().encodeToString(pdf));
        Map<String, Object> answer = post(VRY + "/checkInvoice", request);
        assertEquals(1, answer.get("code"));
        Map<String, Object> row = invoice(answer.get("result"));
        // taskId sits at the top level of the answer, next to the invoice id in result.
        assertEquals(row.get("taskid"), answer.get("taskId"));
        // checkInvoice writes origin 8, and the stored file keeps the .pdf extension.
        assertEquals(8, row.get("verify_orig"));
        assertEquals("C-0001", task((String) row.get("taskid")).get("customer_no"));
        String url = (String) row.get("ofd_url");
        assertTrue(url.endsWith(".pdf"), url);
        assertEquals(new String(pdf), new String(rest.getForObject(url, byte[].class)));
        assertEquals(1, awaitResult(answer.get("result")).get("verify_status"));

        // An 80-character customer number makes the request fail inside the service. The error is
        // still sent as HTTP 200 with code -1 and a generic message.
        request.put("customerNo", "C".repeat(80));
        ResponseEntity<Map> error = rest.postForEntity(VRY + "/checkInvoice", request, Map.class);
        assertEquals(200, error.getStatusCodeValue());
        assertEquals(map("code", -1, "message", "验真请求异常,请稍后重试!", "result", null), error.getBody());
    }

    private Map<String, Object> awaitResult(Object invoiceId) throws InterruptedException {
        // 1 and 2 are the final statuses in these tests, success and failure; 0 means still in
        // progress. The row is read again after the wait so the caller gets its final state.
        await("result of invoice " + invoiceId, () -> List.of(1, 2).contains(invoice(invoiceId).get("verify_status")));
        return invoice(invoiceId);
    }

    private Map<String, Object> invoice(Object id) {
        // queryForMap throws when no row matches, so a wrong id fails the test instead of
        // returning an empty map.
        return jdbc.queryForMap("SELECT * FROM vry_invoice WHERE id = ?", id);
    }

    private Map<String, Object> task(String taskId) {
        return jdbc.queryForMap("SELECT * FROM vry_task WHERE taskid = ?", taskId);
    }

    private Object idOf(String invoiceNo) {
        // queryForObject throws unless exactly one row matches, so each test gives its invoices
        // distinct numbers.
        return jdbc.queryForObject("SELECT id FROM vry_invoice WHERE invoice_no = ?", Long.class, invoiceNo);
    }

    private long count(String sql, Object... args) {
        return jdbc.queryForObject(sql, Long.class, args);
    }

    /** Triggers an xxl-job handler as the admin does: POST to the executor's /run. */
    private void runJob(int jobId, String handler, String params) {
        // logId reuses the job id, and the time fields are filled only so the executor accepts the
        // trigger. BEAN glue runs the named handler bean.
        String answer = rest.postForObject("http://127.0.0.1:" + xxlJobPort + "/run", map("jobId", jobId, "executorHandler", handler,
                "executorParams", params, "executorBlockStrategy", "SERIAL_EXECUTION", "executorTimeout", 0, "logId", jobId,
                "logDateTime", System.currentTimeMillis(), "glueType", "BEAN", "glueSource", "", "glueUpdatetime", 0,
                "broadcastIndex", 0, "broadcastTotal", 1), String.class);
        // The executor's plain JSON answer is compared exactly; any other code means the handler
        // was not started.
        assertEquals("{\"code\":200}", answer);
    }

    /** The value of a counter's series on /prometheus, 0 when the series is not there yet. */
    private double counter(String name, String code, String message) {
        // The series name and labels are quoted literally, including the trailing comma before }.
        // For example, a line with this series name and labels followed by " 3.0" yields 3.0.
        Matcher m = Pattern.compile(Pattern.quote(name + "{code=\"" + code + "\",message=\"" + message + "\",} ") + "(\\S+)")
                .matcher(rest.getForObject("/prometheus", String.class));
        return m.find() ? Double.parseDouble(m.group(1)) : 0;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Keys and values alternate, so an odd argument count throws on the last key. Null values
        // are kept, which Map.of would reject.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
