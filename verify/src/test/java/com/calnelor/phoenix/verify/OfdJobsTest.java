/*
 * Integration tests for the batch OFD upload endpoint and the open OFD verification endpoint, both
 * driven over HTTP. Each test builds OFD packages in memory: ofd() writes invoice fields as
 * CustomData into an OFD.xml entry, and zip() packs that entry. Batch files are put in storage
 * with store, and the returned key is posted as ossUrl. The tests then check the answer counts,
 * the vry_task and vry_invoice rows and the failure workbook sent to the user. Verification
 * finishes asynchronously, so final statuses and messages are polled. Each test uses its own user
 * ids and filters its queries by create_user_id.
 */
package com.calnelor.phoenix.verify;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** batchUploadOfd and the open API ofdFileVerify, against the stand-in gateway's OFD verification. */
class OfdJobsTest extends FileJobsTestBase {

    /**
     * Batch endpoint: ossUrl is a list of stored keys, each either a zip of files or a single
     * .ofd. The answer gives total, success and fail counts.
     */
    private static final String BATCH = "/ms/api/v1/vry/batchUploadOfd";
    /**
     * Open endpoint: takes the file inline as Base64 in fileEncode and answers with a
     * gateway-style code, not 1 or -1.
     */
    private static final String OPEN = "/ms/api/v1/vry/ofdFileVerify";

    @Test
    void batchUploadOfdSendsEachOfdOfAZipOrASingleOfdAndReportsTheOtherFiles() throws Exception {
        Map<String, byte[]> files = new LinkedHashMap<>();
        // Expected counts: total 3 is the three zip entries, success 1 is this invoice, and fail 2
        // is the blank OFD below plus the text file.
        files.put("a.ofd", invoiceOfd());
        // An OFD with no CustomData at all, inside a subfolder with a non-ASCII path, so entries
        // below the zip root are counted too.
        files.put("扫描/空白.ofd", ofd(Map.of()));
        files.put("说明.txt", "不是发票".getBytes(StandardCharsets.UTF_8));
        // a file that another request has unpacked and not yet verified
        Path other = Files.createDirectories(Path.of("temp/unzip/另一请求")).resolve("b.ofd");
        Files.write(other, invoiceOfd());
        // A total of 3 rather than 4 shows the batch did not pick up the other request's b.ofd
        // from the shared unpack directory.
        Map<String, Object> answer = post(BATCH, Map.of("userInfo", user(9301), "ossUrl", List.of(store("发票.zip", zip(files)))));
        // A true result proves the batch left the other request's unpacked file in place.
        assertTrue(Files.deleteIfExists(other));
        assertEquals(1, answer.get("code"));
        assertEquals("批量发起OFD文件验真请求成功", answer.get("message"));
        assertEquals(Map.of("total", 3, "success", 1, "fail", 2), answer.get("result"));

        // verify_orig = 9 is the origin value the batch OFD path writes. The wait ends once the
        // zip's invoice reaches verify_status 1.
        await("the zip's OFD verified", () -> jdbc.queryForList("SELECT verify_status FROM vry_invoice"
                + " WHERE invoice_no = '01234567' AND create_user_id = 9301 AND verify_orig = 9", Integer.class).contains(1));
        // The failure report arrives as a user message; its messageUrl is read back as rows of
        // column index to cell text.
        List<Map<Integer, String>> report = workbookAt((String) awaitMessage(9301, "OFD验真导入失败信息").get("messageUrl"));
        assertEquals(2, report.size());
        // The row at index 1 pairs the text file's name with the reason that it is not an OFD.
        assertEquals(Map.of(0, "说明.txt", 1, "文件不是ofd格式"), report.get(1));

        // A bare .ofd key is taken as one file without unpacking, so it counts as total 1.
        String single = store("发票.ofd", invoiceOfd());
        answer = post(BATCH, Map.of("userInfo", user(9302), "ossUrl", List.of(single)));
        assertEquals(Map.of("total", 1, "success", 1, "fail", 0), answer.get("result"));
        // ofd_url holds the download URL derived from the same storage key that was posted, not a
        // new copy's URL.
        assertEquals(ossUtil.fileKeyToDownloadUrl(single),
                jdbc.queryForObject("SELECT ofd_url FROM vry_invoice WHERE create_user_id = 9302", String.class));

        // the gateway takes the task but the invoice row cannot be stored: both rows are rolled back
        Map<String, String> longName = new LinkedHashMap<>(Map.of("发票代码", "4400191130", "发票号码", "01234567"));
        // 201 characters is too long for the seller name to be stored. The batch therefore counts
        // the file as failed and keeps no task row for that user.
        longName.put("销售方名称", "长".repeat(201));
        answer = post(BATCH, Map.of("userInfo", user(9306), "ossUrl", List.of(store("长名称.ofd", ofd(longName)))));
        assertEquals(Map.of("total", 1, "success", 0, "fail", 1), answer.get("result"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM vry_task WHERE create_user_id = 9306", Integer.class));
    }

    @Test
    void batchUploadOfdRefusesMissingUserNoFileOtherTypesAndMoreThan100Ofds() {
        String zip = store("一张.zip", zip(Map.of("a.ofd", invoiceOfd())));
        // With no userInfo the request is refused before any file is read.
        assertRefused(Map.of("ossUrl", List.of(zip)), "权限校验失败");
        // A userInfo without sysUserName is refused with the same message as no userInfo at all.
        assertRefused(Map.of("userInfo", Map.of("groupId", 1001, "sysUserId", 9303), "ossUrl", List.of(zip)), "权限校验失败");
        assertRefused(Map.of("userInfo", user(9303), "ossUrl", List.of()), "上传地址为空");
        // Refusal here is by the key's .pdf extension, because the contents are a valid OFD.
        assertRefused(Map.of("userInfo", user(9303), "ossUrl", List.of(store("发票.pdf", invoiceOfd()))), "文件类型不支持");
        // Bytes that are not a zip unpack to nothing, so they get the empty-archive message rather
        // than a type error.
        assertRefused(Map.of("userInfo", user(9303), "ossUrl", List.of(store("损坏.zip", "不是压缩包".getBytes(StandardCharsets.UTF_8)))),
                "压缩包内没有文件");

        Map<String, byte[]> many = new LinkedHashMap<>();
        // The range 0 to 100 inclusive gives 101 OFDs, one over the limit of 100 named in the
        // refusal message.
        for (int i = 0; i <= 100; i++) {
            many.put(i + ".ofd", ofd(Map.of()));
        }
        assertRefused(Map.of("userInfo", user(9303), "ossUrl", List.of(store("太多.zip", zip(many)))), "ofd文件验真最多支持100张");
        // the refused zip's files are not counted with the next zip
        Map<String, Object> answer = post(BATCH, Map.of("userInfo", user(9303), "ossUrl", List.of(zip)));
        // total 1 is the one-file zip alone, so the 101 refused files were not carried over.
        assertEquals(Map.of("total", 1, "success", 1, "fail", 0), answer.get("result"));
    }

    @Test
    void ofdFileVerifyStoresTheFileAndWritesTheTaskAndInvoiceOfAnAcceptedTask() throws Exception {
        byte[] file = invoiceOfd();
        // customerNo is copied onto the vry_task row. fileEncode carries the whole OFD package.
        Map<String, Object> request = Map.of("userInfo", user(9304), "customerNo", "C-9304",
                "fileEncode", Base64.getEncoder().encodeToString(file));
        Map<String, Object> answer = post(OPEN, request);
        // TXWRVC0001 marks an accepted task. The result carries the invoice number read from the
        // OFD's CustomData, plus the new taskId.
        assertEquals("TXWRVC0001", answer.get("code"));
        Map<?, ?> result = (Map<?, ?>) answer.get("result");
        assertEquals("01234567", result.get("invoiceNo"));
        String taskId = (String) result.get("taskId");

        assertEquals("C-9304", jdbc.queryForObject("SELECT customer_no FROM vry_task WHERE taskid = ?", String.class, taskId));
        String url = jdbc.queryForObject("SELECT ofd_url FROM vry_invoice WHERE taskid = ? AND create_user_id = 9304", String.class, taskId);
        // Downloading ofd_url returns exactly the posted bytes, so the service stored the decoded
        // file unchanged.
        assertArrayEquals(file, rest.getForObject(URI.create(url), byte[].class));
        await("the OFD's invoice verified", () -> Integer.valueOf(1).equals(
                jdbc.queryForObject("SELECT verify_status FROM vry_invoice WHERE create_user_id = 9304", Integer.class)));

        // the same invoice again: a second task, the user's invoice row is reused
        assertEquals("TXWRVC0001", post(OPEN, request).get("code"));
        // Both tasks carry customer_no C-9304, so this count covers the first and the repeat
        // request.
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM vry_task WHERE customer_no = 'C-9304'", Integer.class));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM vry_invoice WHERE create_user_id = 9304", Integer.class));
    }

    @Test
    void ofdFileVerifyWritesNothingForAnOfdTheGatewayCannotRead() {
        // An OFD without CustomData gives the gateway nothing to read.
        Map<String, Object> answer = post(OPEN, Map.of("userInfo", user(9305), "customerNo", "C-9305",
                "fileEncode", Base64.getEncoder().encodeToString(ofd(Map.of()))));
        // TXWRVC0006 answers an unreadable file. Nothing is written, and the counts run over whole
        // tables rather than one user.
        assertEquals("TXWRVC0006", answer.get("code"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM vry_task", Integer.class));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM vry_invoice", Integer.class));
    }

    /**
     * A refusal from the batch endpoint is code -1 with the given message; no counts are returned.
     */
    private void assertRefused(Map<String, Object> request, String message) {
        Map<String, Object> answer = post(BATCH, request);
        assertEquals(-1, answer.get("code"));
        assertEquals(message, answer.get("message"));
    }

    /**
     * groupId is fixed at 1001 and the name is built from the id, so user(9301) has the name
     * OFD用户9301.
     */
    private static Map<String, Object> user(long userId) {
        return Map.of("groupId", 1001, "sysUserId", userId, "sysUserName", "OFD用户" + userId);
    }

    /** The stand-in gateway's data file holds this invoice (verified by its amount without tax). */
    private static byte[] invoiceOfd() {
        // LinkedHashMap keeps insertion order, so the CustomData elements are written in this
        // order. Other tests compare against this invoice number 01234567 and seller name.
        Map<String, String> data = new LinkedHashMap<>();
        data.put("发票代码", "4400191130");
        data.put("发票号码", "01234567");
        data.put("开票日期", "2024年03月15日");
        data.put("合计金额", "1000.00");
        data.put("合计税额", "130.00");
        data.put("价税合计", "1130.00");
        data.put("销售方名称", "广州示例办公用品有限公司");
        data.put("销售方纳税人识别号", "91440101MA59000003");
        data.put("购买方名称", "深圳示例贸易有限公司");
        data.put("购买方纳税人识别号", "91440300MA5G000001");
        return ofd(data);
    }

    /** An OFD package: a zip whose OFD.xml carries the invoice fields as CustomData. */
    private static byte[] ofd(Map<String, String> customData) {
        // Fixed OFD header with the ofd namespace. The CustomDatas block is left open for the
        // fields appended next.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<ofd:OFD xmlns:ofd=\"http://www.ofdspec.org/2016\" Version=\"1.1\" DocType=\"OFD\"><ofd:DocBody><ofd:DocInfo><ofd:CustomDatas>");
        // Names and values are appended as given, so an empty map yields an OFD with an empty
        // CustomDatas element.
        customData.forEach((name, value) -> xml.append("<ofd:CustomData Name=\"").append(name).append("\">").append(value).append("</ofd:CustomData>"));
        xml.append("</ofd:CustomDatas></ofd:DocInfo><ofd:DocRoot>Doc_0/Document.xml</ofd:DocRoot></ofd:DocBody></ofd:OFD>");
        // The OFD package is itself a zip holding one OFD.xml entry; a zip built from it can then
        // hold OFDs inside it.
        return zip(Map.of("OFD.xml", xml.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Entries are written in the map's iteration order, so callers pass a LinkedHashMap when order
     * matters. ZipOutputStream encodes entry names as UTF-8 by default, so the Chinese paths
     * survive.
     */
    private static byte[] zip(Map<String, byte[]> entries) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                // putNextEntry closes any open entry first, so no closeEntry call is needed
                // between files.
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue());
            }
        } catch (IOException e) {
            // Wrapping the IOException lets the in-memory builders be called without a throws
            // clause.
            throw new UncheckedIOException(e);
        }
        // Read only after try-with-resources has closed the stream, because closing writes the
        // zip's central directory; bytes taken earlier would not form a readable archive.
        return out.toByteArray();
    }
}
