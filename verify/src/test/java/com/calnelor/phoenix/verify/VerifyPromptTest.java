/*
 * Tests the verify service's prompt endpoints through the base class's post helper. Invoices are
 * uploaded for a group and user. The test waits until verification has left a prompt, then reads
 * prompts by group and creating user and hides one by its id. Each check also confirms that other
 * users or groups see no prompts.
 */
package com.calnelor.phoenix.verify;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * getInvoiceVerifyPrompt and updateInvoiceVerifyPrompt: the prompts that a successful verification leaves for
 * the example group (cge.groupId 1001), from the stand-in services' blacklist and user-centre data.
 */
class VerifyPromptTest extends ServiceTestBase {

    private static final String GET = "/ms/api/v1/vry/getInvoiceVerifyPrompt";
    private static final String UPDATE = "/ms/api/v1/vry/updateInvoiceVerifyPrompt";

    @Test
    void promptOfTheExampleGroupIsReadAndThenHidden() throws Exception {
        // the seller 91440101MA59000009 is on the stand-in's blacklist
        upload(1001, 2001, Map.of("invoiceCode", "044001900111", "invoiceNo", "12345679", "paperDrewDate", "20240322", "checkCode", "543210"));
        // The upload returns before its prompt exists, so reading straight away could find an
        // empty list; await polls the condition until it holds.
        await("a prompt for user 2001", () -> !prompts(1001, 2001).isEmpty());

        Map<?, ?> prompt = prompts(1001, 2001).get(0);
        assertEquals("12345679", prompt.get("invoiceNo"));
        assertEquals("该发票销方公司是失信公司", prompt.get("showContent"));
        // Prompts are filtered by createUserId, so another user in the same group gets an empty
        // list.
        assertEquals(List.of(), prompts(1001, 2002));

        // Updating by the prompt's id hides it, and the next read for the same user shows that.
        assertEquals("更新成功", post(UPDATE, Map.of("id", prompt.get("id"))).get("message"));
        Map<String, Object> answer = post(GET, Map.of("groupId", 1001, "createUserId", 2001));
        // An empty read is not an error: it keeps code 1 and returns an empty result list, with
        // its own message.
        assertEquals(1, answer.get("code"));
        assertEquals("无数据", answer.get("message"));
        assertEquals(List.of(), answer.get("result"));
        // The same endpoint reports failure for id 404, so an update's outcome shows only in the
        // message.
        assertEquals("更新失败", post(UPDATE, Map.of("id", 404)).get("message"));
    }

    @Test
    void onlyTheExampleGroupGetsPromptsAndAPurchaserOutsideTheUsersCompaniesIsOne() throws Exception {
        // bought by company 3002 (tenant 1002); user 2001 of group 1001 may see company 3001 only
        Map<String, Object> invoice = Map.of("invoiceCode", "", "invoiceNo", "24440000000000000001", "paperDrewDate", "20240405",
                "amountWithTax", 1060.00, "sellerTaxNo", "91310000MA1F000004");
        upload(1001, 2001, invoice);
        upload(1002, 2002, invoice);
        // Waiting for both rows to reach verify_status 1 means group 1002's empty list below is
        // checked after its verification finished, not before it could have written anything.
        await("both verified and a prompt for user 2001", () -> !prompts(1001, 2001).isEmpty()
                && jdbc.queryForObject("SELECT COUNT(*) FROM vry_invoice WHERE verify_status = 1", Integer.class) == 2);

        List<Map<?, ?>> prompts = prompts(1001, 2001);
        assertEquals(1, prompts.size());
        assertEquals("购方公司不在当前查验人的数据权限范围内", prompts.get(0).get("showContent"));
        assertEquals(List.of(), prompts(1002, 2002));
    }

    /**
     * Copies the invoice into a HashMap because Map.of is immutable, adds the group and operator
     * fields, and requires the upload's code to be 1.
     */
    private void upload(long groupId, long userId, Map<String, Object> invoice) {
        Map<String, Object> request = new HashMap<>(invoice);
        request.putAll(Map.of("groupId", groupId, "operatorId", userId, "operatorName", "用户" + userId, "verifyOrig", 2));
        assertEquals(1, post("/ms/api/v1/vry/upload", request).get("code"));
    }

    @SuppressWarnings("unchecked")
    private List<Map<?, ?>> prompts(long groupId, long userId) {
        // The response's result field is cast unchecked to a list of maps.
        return (List<Map<?, ?>>) post(GET, Map.of("groupId", groupId, "createUserId", userId)).get("result");
    }
}
