// Stand-in for the maker's billing SDK class, written from its callers in verify.
package com.calnelor.billing.data.api.enums;

public enum VerifiedChannel {
    ACCOUNT, SCAN, MANUAL, API
}
