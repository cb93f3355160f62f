// Stand-in for the risk blacklist, purconfig/ucenter and message centre services, written from verify's Feign clients (PIM is reached only over RabbitMQ).
package com.calnelor.stubs.services;

import static com.calnelor.stubs.services.StubServices.JSON;
import static com.calnelor.stubs.services.StubServices.answer;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers from services-data.json and records the messages it is sent (kinds "message" and "inbox",
 * read back by GET /stub/received?kind=...).
 */
class OtherServices {

    private static final String UCENTER = "/ms/api/v1/purconfig";

    private final StubServices stub;
    private final TaxGateway gateway;
    private final JsonNode data;

    OtherServices(StubServices stub, TaxGateway gateway) {
        this.stub = stub;
        this.gateway = gateway;
        try (InputStream in = getClass().getResourceAsStream("/services-data.json")) {
            data = JSON.readTree(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void register() {
        stub.route("POST", "/tenant/risk/v1/black/query-keyword", this::blacklist);
        stub.route("POST", "/api/{tenant}/risk/v1/black/query-keyword", r -> {
            gateway.checkToken(r);
            return blacklist(r);
        });
        stub.route("POST", UCENTER + "/getAllOrgListByCondition", this::orgs);
        stub.route("GET", UCENTER + "/getCompanyInfoByTaxNum", this::company);
        stub.route("POST", UCENTER + "/userOrg/{user}", this::userOrg);
        stub.route("POST", "/ms/api/v1/message/operateMessage", r -> {
            stub.record("message", r.body);
            return answer(1, "ok", JSON.createObjectNode().put("rid", r.text("rid")));
        });
        stub.route("POST", "/api/{tenant}/message/v1/mkm/inbox", r -> {
            gateway.checkToken(r);
            ObjectNode message = r.body.deepCopy();
            message.put("tenantId", r.param(0)).put("appId", r.query("appId"));
            stub.record("inbox", message);
            return answer(1, "ok", null);
        });
    }

    /** The blacklist entries whose tax number is among keyWords, for the tenant asked or for every tenant. */
    private JsonNode blacklist(StubServices.Request r) {
        List<String> keyWords = new ArrayList<>();
        r.body.path("keyWords").forEach(k -> keyWords.add(k.asText()));
        ArrayNode hits = JSON.createArrayNode();
        for (JsonNode entry : data.get("blacklist")) {
            JsonNode tenant = entry.get("tenantId");
            if (keyWords.contains(entry.get("keyWord").asText())
                    && (tenant.isNull() || tenant.asText().equals(r.text("tenantId")))) {
                hits.add(entry);
            }
        }
        return answer(1, "成功", hits);
    }

    /** The companies that user userId of tenant tenantId may see; [] for an unknown user. */
    private JsonNode orgs(StubServices.Request r) {
        ArrayNode orgs = JSON.createArrayNode();
        JsonNode user = user(r.text("userId"));
        if (user != null && user.get("tenantId").asText().equals(r.text("tenantId"))) {
            user.get("companyIds").forEach(id -> orgs.add(JSON.createObjectNode().put("companyId", id.asLong())));
        }
        return answer(1, "成功", orgs);
    }

    private JsonNode company(StubServices.Request r) {
        for (JsonNode company : data.get("companies")) {
            if (company.get("taxNum").asText().equals(r.query("taxNum"))) {
                ObjectNode result = company.deepCopy();
                result.remove("taxNum");
                return answer(1, "成功", result);
            }
        }
        return answer(-1, "company not found", null);
    }

    private JsonNode userOrg(StubServices.Request r) {
        ArrayNode companies = JSON.createArrayNode();
        JsonNode user = user(r.param(0));
        if (user != null) {
            for (JsonNode id : user.get("companyIds")) {
                for (JsonNode company : data.get("companies")) {
                    if (company.get("companyId").asLong() == id.asLong()) {
                        companies.add(JSON.createObjectNode().put("companyName", company.get("companyName").asText())
                                .put("taxNum", company.get("taxNum").asText()));
                    }
                }
            }
        }
        return answer(1, "成功", JSON.createObjectNode().set("companies", companies));
    }

    private JsonNode user(String userId) {
        for (JsonNode user : data.get("users")) {
            if (user.get("userId").asText().equals(userId)) {
                return user;
            }
        }
        return null;
    }
}
