/*
 * Base class for the service's HTTP tests. It injects a REST client and a JDBC template from a
 * Spring Boot context on a random port, empties the verification tables before every test, and
 * offers a JSON POST helper and a polling wait for asynchronous outcomes.
 */
package com.calnelor.phoenix.verify;

import com.calnelor.stubs.services.StubServices;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The real service against the hosts that .ci/hosts starts, with the stand-in program started once per
 * JVM in-process. Every test class extends this one, so they all share one Spring context.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ServiceTestBase {

    /**
     * Being static, start() runs once when the class is initialised, before any Spring context is
     * built.
     */
    protected static final StubServices STUBS = StubServices.start();

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected JdbcTemplate jdbc;

    @BeforeEach
    void cleanTables() {
        // Every test starts with these six tables empty, so tests may count whole tables and
        // expect exactly their own rows.
        for (String table : new String[]{"vry_invoice", "vry_task", "vry_invoice_item", "vry_invoice_vehicle",
                "vry_invoice_prompt", "vry_interface_log"}) {
            jdbc.update("DELETE FROM " + table);
        }
    }

    @SuppressWarnings("unchecked")
    protected Map<String, Object> post(String path, Object body) {
        // The JSON answer is read as a raw Map whose values are whatever the converter made of the
        // numbers, strings, lists and nulls.
        return rest.postForObject(path, body, Map.class);
    }

    protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // nanoTime is used because it is monotonic; wall-clock changes cannot stretch or cut the
        // 30-second limit.
        long end = System.nanoTime() + Duration.ofSeconds(30).toNanos();
        // The condition is checked before the first sleep, so a true outcome returns at once;
        // otherwise it is rechecked every 200 ms for about 150 rounds.
        while (!condition.getAsBoolean()) {
            assertTrue(System.nanoTime() < end, "timed out waiting for " + what);
            Thread.sleep(200);
        }
    }
}
