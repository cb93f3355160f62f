// Stand-in for phoenix-pim-service's client API, written from its callers in verify (no method is called).
package com.calnelor.phoenix.pim.client.api;

public interface PimInvoiceQueryApi {
}
