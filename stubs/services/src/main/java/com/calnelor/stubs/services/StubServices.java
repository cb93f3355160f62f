// Stand-in for the remote services that verify calls (tax gateway, SQS, risk, ucenter, message centre, PIM), written from its callers.
package com.calnelor.stubs.services;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One program on 127.0.0.1: an HTTP server for every stand-in endpoint and an embedded ElasticMQ.
 * Tests start it with {@link #start()} and stop it with {@link #stop()}; {@link #main} runs it until killed.
 */
public class StubServices {

    static final ObjectMapper JSON = new ObjectMapper();

    private final Properties settings;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, List<JsonNode>> received = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private TaxGateway gateway;

    StubServices(Properties settings) {
        this.settings = settings;
    }

    public static void main(String[] args) throws InterruptedException {
        StubServices stub = start();
        CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            stub.stop();
            stopped.countDown();
        }));
        stopped.await();
    }

    /** Starts with the settings in stub-services.properties (system properties of the same name win). */
    public static StubServices start() {
        Properties settings = new Properties();
        try (InputStream in = StubServices.class.getResourceAsStream("/stub-services.properties")) {
            settings.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        settings.stringPropertyNames().forEach(k -> settings.setProperty(k, System.getProperty(k, settings.getProperty(k))));
        StubServices stub = new StubServices(settings);
        stub.run();
        return stub;
    }

    private void run() {
        String host = setting("host");
        gateway = new TaxGateway(this);
        gateway.register();
        new OtherServices(this, gateway).register();
        route("GET", "/stub/received", r -> JSON.valueToTree(received.getOrDefault(r.query("kind"), List.of())));
        try {
            http = HttpServer.create(new InetSocketAddress(host, Integer.parseInt(setting("http.port"))), 50);
        } catch (IOException e) {
            gateway.stop();
            throw new UncheckedIOException(e);
        }
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        System.out.printf("stub services: http://%s:%s, SQS %s%n", host, setting("http.port"), gateway.queueUrl());
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
        }
        gateway.stop();
    }

    String setting(String key) {
        return settings.getProperty(key);
    }

    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path.replaceAll("\\{[^/]+}", "([^/]+)")), handler));
    }

    void record(String kind, JsonNode body) {
        received.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>()).add(body);
    }

    static ObjectNode answer(Object code, String message, Object result) {
        ObjectNode node = JSON.createObjectNode();
        node.set("code", JSON.valueToTree(code));
        node.put("message", message);
        node.set("result", JSON.valueToTree(result));
        return node;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonNode body;
        try (exchange) {
            String rawPath = exchange.getRequestURI().getRawPath().replaceAll("/+", "/");
            Route route = null;
            Matcher m = null;
            for (Route candidate : routes) {
                m = candidate.path.matcher(rawPath);
                if (candidate.method.equals(exchange.getRequestMethod()) && m.matches()) {
                    route = candidate;
                    break;
                }
            }
            try {
                if (route == null) {
                    throw new Failure(404, "no such endpoint: " + exchange.getRequestMethod() + " " + rawPath);
                }
                List<String> params = new ArrayList<>();
                for (int i = 1; i <= m.groupCount(); i++) {
                    params.add(URLDecoder.decode(m.group(i), StandardCharsets.UTF_8));
                }
                byte[] in = exchange.getRequestBody().readAllBytes();
                JsonNode json = in.length == 0 ? JSON.createObjectNode() : JSON.readTree(in);
                body = route.handler.handle(new Request(exchange, params, json));
            } catch (Failure f) {
                status = f.status;
                body = answer(f.status, f.getMessage(), null);
            } catch (RuntimeException | IOException e) {
                status = 500;
                body = answer(500, String.valueOf(e), null);
            }
            byte[] out = JSON.writeValueAsBytes(body);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }
    }

    interface Handler {
        JsonNode handle(Request request) throws IOException;
    }

    private static class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    /** A non-200 answer with a JSON body {code: status, message}. */
    static class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static class Request {
        final HttpExchange exchange;
        final List<String> params;
        final JsonNode body;
        private final Map<String, String> query = new HashMap<>();

        Request(HttpExchange exchange, List<String> params, JsonNode body) {
            this.exchange = exchange;
            this.params = params;
            this.body = body;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
        }

        String param(int i) {
            return params.get(i);
        }

        String query(String name) {
            return query.get(name);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String text(String field) {
            JsonNode v = body.get(field);
            return v == null || v.isNull() ? "" : v.asText().trim();
        }
    }
}
