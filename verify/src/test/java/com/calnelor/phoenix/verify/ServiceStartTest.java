/*
 * Checks that the service starts and answers: a POST with no body to the template export endpoint
 * returns code 1 and the import template's storage key.
 */
package com.calnelor.phoenix.verify;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ServiceStartTest extends ServiceTestBase {

    @Test
    void serviceAnswersOverHttp() {
        Map<String, Object> answer = post("/ms/api/v1/vry/exportTemplate", null);
        assertEquals(1, answer.get("code"));
        assertEquals("template/import/文件导入查验模板.xlsx", ((Map<?, ?>) ((List<?>) answer.get("result")).get(0)).get("key"));
    }
}
