/*
 * Checks the maintenance endpoints for listing and batch re-verifying vry_invoice records. Each is
 * reachable under a saMaintenance path and an api path that must answer alike. Requests carry
 * filters of field name, query type and value list, built by filter and request. seed inserts
 * records whose update time sets the listing order, newest first. The tests cover filter
 * conversion, the default date span, paging, refusals, asynchronous re-verification, the row limit
 * and the published API documentation.
 */
package com.calnelor.phoenix.verify;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Maintenance jobs: listing verify records, batch re-verification, the API documentation. */
class MaintenanceJobsTest extends ServiceTestBase {

    private static final String SA_LIST = "/saMaintenance/invoiceVerify/listVerifyRecord";
    private static final String SA_BATCH = "/saMaintenance/invoiceVerify/batchOpsVerify";
    private static final String API_LIST = "/ms/api/v1/vry/listVerifyRecords";
    private static final String API_BATCH = "/ms/api/v1/vry/batchOpsVerify";

    /**
     * Values always travel as a list, even for eq, so a single-value filter is a one-element list.
     */
    private static Map<String, Object> filter(String name, String type, String... values) {
        return Map.of("fieldName", name, "fieldQueryType", type, "value", List.of(values));
    }

    /**
     * Arrays.asList, unlike List.of, accepts null elements, which the null-filter case relies on.
     */
    private static Map<String, Object> request(Object... filters) {
        return Map.of("filters", Arrays.asList(filters));
    }

    private static String daysAgo(int days) {
        // BASIC_ISO_DATE yields yyyyMMdd text, the form these tests store paper_drew_date in.
        return LocalDate.now().minusDays(days).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** A verify record of group 1001, user 2001, updated minutesAgo. */
    private void seed(long id, String invoiceNo, String paperDrewDate, int status, int verifyStatus, int minutesAgo) {
        // update_time is set minutesAgo minutes back, so a smaller minutesAgo lists earlier: seeds
        // at 0, 1 and 2 minutes come back in that order.
        jdbc.update("INSERT INTO vry_invoice (id, invoice_code, invoice_no, invoice_type, paper_drew_date, check_code,"
                + " amount_without_tax, amount_with_tax, status, verify_status, verify_orig, verify_group_id, create_user_id,"
                + " create_user_name, create_time, update_time) VALUES (?, '044001900111', ?, '10', ?, '12345678901234567890',"
                + " 200.00, 212.00, ?, ?, 2, 1001, 2001, '运维', NOW(), NOW() - INTERVAL ? MINUTE)",
                id, invoiceNo, paperDrewDate, status, verifyStatus, minutesAgo);
    }

    @SuppressWarnings("unchecked")
    private static List<Long> ids(Map<String, Object> answer) {
        assertEquals(1, answer.get("code"), answer::toString);
        List<Map<String, Object>> rows = (List<Map<String, Object>>) answer.get("result");
        // A missing result counts as no rows rather than failing the cast.
        return rows == null ? List.of()
                : rows.stream().map(r -> ((Number) r.get("id")).longValue()).collect(Collectors.toList());
    }

    private List<Long> ids(String path, Map<String, Object> body) {
        return ids(post(path, body));
    }

    private long count(String sql, Object... args) {
        return jdbc.queryForObject(sql, Long.class, args);
    }

    @Test
    void listVerifyRecordsOnBothPaths() {
        // With a filter given, record 1 still matches despite its old date, record 3 stays hidden
        // by status 9, and record 4 differs in invoice code.
        seed(1, "00000001", "20240320", 0, 1, 120);
        seed(2, "00000002", daysAgo(1), 1, 1, 0);
        seed(3, "00000003", daysAgo(1), 9, 1, 0);
        seed(4, "00000004", daysAgo(1), 0, 1, 0);
        jdbc.update("UPDATE vry_invoice SET invoice_code = '144001900111' WHERE id = 4");

        Map<String, Object> body = Map.of("filters", List.of(filter("invoice_code", "eq", "044001900111")),
                "pageNo", 1, "pageSize", 10);
        for (String path : List.of(SA_LIST, API_LIST)) {
            Map<String, Object> answer = post(path, body);
            // Record 2, updated now, precedes record 1, updated two hours ago; total counts the
            // two matches.
            assertEquals(List.of(2L, 1L), ids(answer), path);
            assertEquals(2, answer.get("total"), path);
        }
    }

    @Test
    void filtersBecomeCriteria() {
        seed(1, "12345678", "20240320", 0, 1, 0);
        seed(2, "12345679", "20240610", 0, 3, 1);
        seed(3, "12345680", "20241105", 0, 2, 2);
        jdbc.update("UPDATE vry_invoice SET amount_with_tax = 1130.00, create_user_id = 2002 WHERE id = 2");
        jdbc.update("UPDATE vry_invoice SET check_time = ? WHERE id = 3", Timestamp.valueOf("2024-11-06 10:00:00"));

        // checkbox: the whole list goes to the In criterion of an integer column
        assertEquals(List.of(1L, 2L), ids(API_LIST, request(filter("verifyStatus", "checkbox", "1", "3"))));
        // range: both ends inclusive, on decimals, on yyyyMMdd text and on epoch milliseconds
        assertEquals(List.of(2L), ids(API_LIST, request(filter("amountWithTax", "range", "1000", "1130"))));
        assertEquals(List.of(1L, 2L), ids(API_LIST, request(filter("paperDrewDate", "range", "20240320", "20240610"))));
        long checked = Timestamp.valueOf("2024-11-06 10:00:00").getTime();
        // A range from the exact check time to one millisecond later finds record 3, so the lower
        // end is inclusive.
        assertEquals(List.of(3L), ids(API_LIST, request(filter("checkTime", "range", "" + checked, "" + (checked + 1)))));
        // eq and radio: upper snake case names become properties; filters are AND-ed
        assertEquals(List.of(2L), ids(API_LIST, request(filter("CREATE_USER_ID", "radio", "2002"))));
        assertEquals(List.of(3L), ids(API_LIST, request(filter("invoice_no", "eq", "12345680"),
                filter("verify_status", "checkbox", "2", "3"))));
        // like matches the value anywhere in the column
        assertEquals(List.of(1L, 2L), ids(API_LIST, request(filter("invoice_no", "like", "4567"))));
    }

    @Test
    void defaultTimeSpanWhenNoFilterRemains() {
        // Paper dates today and 90 days back fall inside the default span and 91 days back does
        // not; record 4 is hidden by status 9.
        seed(1, "00000001", daysAgo(0), 0, 1, 0);
        seed(2, "00000002", daysAgo(90), 0, 1, 1);
        seed(3, "00000003", daysAgo(91), 0, 1, 2);
        seed(4, "00000004", daysAgo(5), 9, 1, 3);

        assertEquals(List.of(1L, 2L), ids(SA_LIST, request()));
        // The cast makes the varargs array hold one null filter instead of being null itself; a
        // null filter is treated like none.
        assertEquals(List.of(1L, 2L), ids(API_LIST, request((Object) null)));
        // any filter replaces the span
        assertEquals(List.of(3L), ids(API_LIST, request(filter("invoiceNo", "eq", "00000003"))));
    }

    @Test
    void pagingCountsEveryMatch() {
        for (int i = 1; i <= 25; i++) {
            seed(i, String.format("%08d", i), daysAgo(1), 0, 1, i);
        }
        List<Long> firstPage = ids(API_LIST, request());
        // Without pageNo and pageSize, the first page holds 20 records, newest first.
        assertEquals(20, firstPage.size());
        assertEquals(1L, firstPage.get(0));
        Map<String, Object> answer = post(API_LIST, Map.of("filters", List.of(), "pageNo", 3, "pageSize", 10));
        // Page 3 of size 10 skips 20 records, leaving the last five of 25.
        assertEquals(List.of(21L, 22L, 23L, 24L, 25L), ids(answer));
        assertEquals(25, answer.get("total"));
        // Page 6 of size 2 skips 10 records, so records 11 and 12 come back.
        assertEquals(List.of(11L, 12L), ids(SA_LIST, Map.of("filters", List.of(), "pageNo", 6, "pageSize", 2)));
    }

    @Test
    void unconvertibleFilterAnswersConversionError() {
        seed(1, "00000001", daysAgo(1), 0, 1, 0);
        List<Map<String, Object>> bodies = new ArrayList<>();
        // These bodies all fail the same way: an unknown field, a non-number for a Long column, eq
        // with no value, a range on a column without Between, and a body without filters.
        bodies.add(request(filter("noSuchField", "eq", "1")));
        bodies.add(request(filter("createUserId", "eq", "张三")));
        bodies.add(request(filter("invoiceNo", "eq")));
        bodies.add(request(filter("verifyStatus", "range", "0", "2")));
        bodies.add(Map.of());
        for (Map<String, Object> body : bodies) {
            // Batch re-verification converts filters the same way, so all four paths answer with
            // the conversion error.
            for (String path : List.of(SA_LIST, API_LIST, SA_BATCH, API_BATCH)) {
                Map<String, Object> answer = post(path, body);
                assertEquals(-1, answer.get("code"), path + " " + body);
                assertEquals("条件转换异常", answer.get("message"), path + " " + body);
            }
        }
    }

    @Test
    void batchOpsVerifyReverifiesEveryMatchOnBothPaths() throws InterruptedException {
        // two records whose verify request once failed to send, of invoices the stand-in gateway has issued
        jdbc.update("INSERT INTO vry_invoice (id, invoice_code, invoice_no, invoice_type, paper_drew_date, check_code,"
                + " amount_without_tax, amount_with_tax, status, verify_status, verify_orig, verify_group_id, create_user_id,"
                + " create_user_name, create_time, update_time) VALUES"
                + " (1, '4400191130', '01234567', '01', '20240315', '', 1000.00, 1130.00, 0, 3, 2, 1001, 2001, '运维', NOW(), NOW()),"
                + " (2, '044001900111', '12345678', '10', '20240320', '12345678901234567890', 200.00, 212.00, 0, 3, 2, 1001, 2001, '运维', NOW(), NOW())");
        // Record 3 has verify status 1, outside the filter, so it must keep no task.
        seed(3, "00000003", "20240320", 0, 1, 0);

        Map<String, Object> answer = post(SA_BATCH, request(filter("verify_status", "checkbox", "2", "3")));
        assertEquals(1, answer.get("code"), answer.toString());
        await("both records re-verified", () -> count("SELECT COUNT(*) FROM vry_task WHERE verify_result_time IS NOT NULL") == 2);
        // Each re-verified record ends with verify_status 1 and status 1 and points at a task for
        // its own invoice number.
        assertEquals(2, count("SELECT COUNT(*) FROM vry_invoice v JOIN vry_task t ON t.taskid = v.taskid"
                + " WHERE v.verify_status = 1 AND v.status = 1 AND t.invoice_no = v.invoice_no"));
        // The seller name comes from the verification result, not from the seeded row.
        assertEquals("广州示例办公用品有限公司", jdbc.queryForObject("SELECT seller_name FROM vry_invoice WHERE id = 1", String.class));
        assertNull(jdbc.queryForObject("SELECT taskid FROM vry_invoice WHERE id = 3", String.class));

        answer = post(API_BATCH, request(filter("invoiceNo", "eq", "12345678")));
        assertEquals(1, answer.get("code"), answer.toString());
        await("the record re-verified again", () -> count("SELECT COUNT(*) FROM vry_task WHERE verify_result_time IS NOT NULL") == 3);
        // Re-verifying again adds a new task instead of reusing the old one, and the record then
        // points at the newest task.
        assertEquals(2, count("SELECT COUNT(*) FROM vry_task WHERE invoice_no = '12345678'"));
        assertEquals(jdbc.queryForObject("SELECT taskid FROM vry_task ORDER BY id DESC LIMIT 1", String.class),
                jdbc.queryForObject("SELECT taskid FROM vry_invoice WHERE id = 2", String.class));
    }

    @Test
    void batchOpsVerifyRefusesNoMatchAndTooMany() {
        // Record 1 lies 100 days back, outside the default span, and record 2 has status 9, so no
        // request below finds a record, with or without filters.
        seed(1, "00000001", daysAgo(100), 0, 3, 0);
        seed(2, "00000002", daysAgo(1), 9, 3, 0);
        for (Map<String, Object> body : List.of(request(filter("invoiceNo", "eq", "99999999")),
                request(filter("invoiceNo", "eq", "00000002")), request())) {
            Map<String, Object> answer = post(SA_BATCH, body);
            assertEquals(404, answer.get("code"), body.toString());
            assertEquals("数据不存在", answer.get("message"));
        }

        // verify.setting.batchOpMaxNum is 1000: one match more is refused
        List<Object[]> rows = new ArrayList<>();
        for (int i = 0; i < 1000; i++) {
            rows.add(new Object[]{10L + i, String.format("%08d", i), daysAgo(1)});
        }
        jdbc.batchUpdate("INSERT INTO vry_invoice (id, invoice_code, invoice_no, invoice_type, paper_drew_date, status)"
                + " VALUES (?, '044001900111', ?, '10', ?, 0)", rows);
        // Moving record 2 into the span with status 0 makes 1001 matches, one over the limit of
        // 1000.
        jdbc.update("UPDATE vry_invoice SET status = 0, paper_drew_date = ? WHERE id = 2", daysAgo(1));
        Map<String, Object> answer = post(API_BATCH, request());
        assertEquals(-1, answer.get("code"));
        assertEquals("最多支持 【1000】 条数据批量查验", answer.get("message"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void apiDocumentationServedForBothGroups() {
        List<Map<String, Object>> groups = rest.getForObject("/swagger-resources", List.class);
        // Groups are listed in this order, api-v1 first.
        assertEquals(List.of("api-v1", "other"), groups.stream().map(g -> g.get("name")).collect(Collectors.toList()));
        Map<String, Object> v1 = rest.getForObject("/v2/api-docs?group=api-v1", Map.class);
        assertEquals("2.0", v1.get("swagger"));
        Map<String, Object> paths = (Map<String, Object>) v1.get("paths");
        // Both the saMaintenance and the api paths are documented under the api-v1 group.
        for (String path : List.of(SA_LIST, SA_BATCH, API_LIST, API_BATCH)) {
            assertTrue(paths.containsKey(path), path);
        }
        Map<String, Object> other = rest.getForObject("/v2/api-docs?group=other", Map.class);
        assertEquals("2.0", other.get("swagger"));
        assertTrue(other.containsKey("paths"));
    }
}
