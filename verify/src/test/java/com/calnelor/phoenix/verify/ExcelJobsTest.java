/*
 * Drives the Excel jobs over HTTP and checks their effects. Template export answers a storage key.
 * Import reads a stored workbook, verifies its valid rows as the named operator and sends a
 * workbook of invalid rows as a message. Export writes the chosen invoices into a workbook whose
 * link arrives as a message. Files go in through the inherited store and come back through
 * workbookAt; import and export finish asynchronously, so the tests poll with await or
 * awaitMessage before reading results.
 */
package com.calnelor.phoenix.verify;

import com.alibaba.excel.EasyExcel;
import com.calnelor.phoenix.verify.common.easyexcel.VerifyImportBean;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.ClassPathResource;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** exportTemplate, importTemplate and exportInvoices. */
class ExcelJobsTest extends FileJobsTestBase {

    private static final String IMPORT = "/ms/api/v1/vry/importTemplate";
    private static final String EXPORT = "/ms/api/v1/vry/exportInvoices";

    /**
     * Falls back to 1000 when verify.setting.batchOpMaxNum is unset; the oversize case builds its
     * file and expected message from this value.
     */
    @Value("${verify.setting.batchOpMaxNum:1000}")
    int batchOpMaxNum;

    @Test
    void exportTemplateAnswersAKeyThatDownloadsTheHeaderOnlyTemplate() {
        Map<String, Object> answer = post("/ms/api/v1/vry/exportTemplate", null);
        // The answer's result is a list, and its first entry carries the storage key of the
        // generated template.
        String key = (String) ((Map<?, ?>) ((List<?>) answer.get("result")).get(0)).get("key");

        List<Map<Integer, String>> rows = workbookAt(ossUtil.fileKeyToDownloadUrl(key));
        // workbookAt keeps the header row, so one row means the template holds headers and no
        // data.
        assertEquals(1, rows.size());
        assertEquals(List.of("发票代码", "发票号码", "开票日期", "不含税金额", "校验码", "含税金额", "销方税号"),
                new ArrayList<>(rows.get(0).values()));
    }

    @Test
    void importTemplateVerifiesValidRowsAsTheOperatorAndReportsInvalidRows() throws Exception {
        // The second row lacks an invoice number, so it should fail while the first is verified.
        String key = store("查验导入.xlsx", workbook(row("4400191130", "01234567", "20240315", "1000.00"),
                row("4400191130", "", "20240315", "1000.00")));

        Map<String, Object> answer = post(IMPORT, Map.of("ossKey", key, "groupId", 1001, "operatorId", 9201, "operatorName", "导入员"));
        assertEquals(1, answer.get("code"));
        assertEquals("批量验真部分导入成功,请到消息中心查看", answer.get("message"));
        assertEquals(Map.of("total", 2, "success", 1, "fail", 1), answer.get("result"));

        await("the imported row verified as its operator", () -> jdbc.queryForList("SELECT verify_status FROM vry_invoice"
                + " WHERE invoice_no = '01234567' AND create_user_id = 9201 AND create_user_name = '导入员'", Integer.class).contains(1));
        // Origin 4 marks a task created by file import; the export test seeds the same value and
        // sees it shown as 文件导入.
        assertEquals(4, jdbc.queryForObject("SELECT verify_orig FROM vry_task WHERE invoice_no = '01234567'", Integer.class));
        List<Map<Integer, String>> errors = workbookAt((String) awaitMessage(9201, "查验导入失败信息").get("messageUrl"));
        // The error workbook holds the header plus the one failing row. Column 7, just after the
        // seven template columns, carries the reason.
        assertEquals(2, errors.size());
        assertEquals("4400191130", errors.get(1).get(0));
        assertEquals("发票号码不能为空", errors.get(1).get(7));
    }

    @Test
    void importTemplateRefusesEmptyOversizedNonExcelAndOutsideFiles() throws Exception {
        byte[] template = new ClassPathResource("template/import/文件导入查验模板.xlsx").getInputStream().readAllBytes();
        assertRefused(store("空模板.xlsx", template), "尚未解析到验真数据");

        // One row over the limit: with the default 1000 the file holds 1001 identical valid rows.
        VerifyImportBean[] tooMany = new VerifyImportBean[batchOpMaxNum + 1];
        Arrays.fill(tooMany, row("4400191130", "01234567", "20240315", "1000.00"));
        assertRefused(store("超量.xlsx", workbook(tooMany)), "最多支持 【" + batchOpMaxNum + "】 条数据批量查验");

        assertRefused(store("发票.csv", "发票代码,发票号码".getBytes()), "文件格式有误，请导入Excel文件!");
        // The key climbs out with ../ and is refused on its path alone; the test stores no file
        // under it.
        assertRefused("../外部.xlsx", "文件路径有误!");
    }

    @Test
    void exportInvoicesWritesTheChosenInvoicesAndSendsTheLink() throws Exception {
        insertInvoice(1L, "01", "4400191130", "01234567", "12345678901234567890");
        // Type 99 and a null check code test the fallbacks: the export shows 未知类型, and a dash in
        // place of the last six check-code digits.
        insertInvoice(2L, "99", "044001900111", "12345678", null);
        insertInvoice(3L, "01", "4400191130", "07654321", null);

        Map<String, Object> answer = post(EXPORT, Map.of("invoiceIds", List.of(1, 2), "exportType", 0,
                "groupid", 1001, "operatorId", 9203, "operatorName", "导出员"));
        assertEquals(1, answer.get("code"));

        List<Map<Integer, String>> rows = workbookAt((String) awaitMessage(9203, "导出查验列表信息").get("messageUrl"));
        assertEquals(List.of("票种", "发票代码", "发票号码", "开票日期", "不含税金额", "校验码后六位", "查验状态", "来源"),
                new ArrayList<>(rows.get(0).values()));
        // Data rows come back in no set order, so they are sorted by invoice number in place;
        // sorting the subList leaves the header at index 0.
        rows.subList(1, rows.size()).sort((a, b) -> a.get(2).compareTo(b.get(2)));
        // Check code 12345678901234567890 shows as its last six digits, 567890, and amounts print
        // with two decimals, so 1000 becomes 1000.00.
        assertEquals(List.of("增值税专用发票", "4400191130", "01234567", "20240315", "1000.00", "567890", "查验成功", "文件导入"),
                new ArrayList<>(rows.get(1).values()));
        assertEquals(List.of("未知类型", "044001900111", "12345678", "20240315", "1000.00", "-", "查验成功", "文件导入"),
                new ArrayList<>(rows.get(2).values()));
        // Invoice 3 was not chosen, so only two data rows follow the header.
        assertEquals(3, rows.size());

        // Export type 1 switches to the print layout, which adds names, the with-tax total and the
        // record's update time as the check time.
        post(EXPORT, Map.of("invoiceIds", List.of(1), "exportType", 1, "groupid", 1001, "operatorId", 9204, "operatorName", "导出员"));
        rows = workbookAt((String) awaitMessage(9204, "导出查验打印列表信息").get("messageUrl"));
        assertEquals(List.of("发票代码", "发票号码", "开票日期", "票种", "销方名称", "购方名称", "价税合计", "查验状态", "查验时间"),
                new ArrayList<>(rows.get(0).values()));
        assertEquals(List.of("4400191130", "01234567", "20240315", "增值税专用发票", "销方公司", "购方公司", "1130.00", "查验成功",
                "2024-03-16 10:00:00"), new ArrayList<>(rows.get(1).values()));
        assertEquals(2, rows.size());
    }

    @Test
    void exportInvoicesRefusesNoIdsAndUnknownIds() {
        assertEquals("请选择要导出的数据", post(EXPORT, Map.of("invoiceIds", List.of(), "exportType", 0)).get("message"));
        // Id 404 matches no invoice and draws a message distinct from an empty selection.
        assertEquals("导出失败,尚未查询到发票数据", post(EXPORT, Map.of("invoiceIds", List.of(404), "exportType", 0)).get("message"));
    }

    private void assertRefused(String ossKey, String message) {
        Map<String, Object> answer = post(IMPORT, Map.of("ossKey", ossKey, "groupId", 1001, "operatorId", 9202, "operatorName", "导入员"));
        assertEquals(-1, answer.get("code"));
        assertEquals(message, answer.get("message"));
    }

    private void insertInvoice(long id, String type, String code, String no, String checkCode) {
        jdbc.update("INSERT INTO vry_invoice (id, invoice_type, invoice_code, invoice_no, paper_drew_date, amount_without_tax, amount_with_tax,"
                + " seller_name, purchaser_name, check_code, verify_status, verify_remark, verify_orig, update_time)"
                + " VALUES (?, ?, ?, ?, '20240315', 1000, 1130, '销方公司', '购方公司', ?, 1, '查验成功', 4, '2024-03-16 10:00:00')",
                id, type, code, no, checkCode);
    }

    private static VerifyImportBean row(String code, String no, String date, String amountWithoutTax) {
        VerifyImportBean row = new VerifyImportBean();
        row.setInvoiceCode(code);
        row.setInvoiceNo(no);
        row.setPaperDrewDate(date);
        row.setAmountWithoutTax(amountWithoutTax);
        return row;
    }

    private static byte[] workbook(VerifyImportBean... rows) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        EasyExcel.write(out, VerifyImportBean.class).sheet("查验主信息").doWrite(Arrays.asList(rows));
        return out.toByteArray();
    }
}
