// Stand-in for the maker's billing SDK class, written from its callers in verify.
package com.calnelor.billing.data.api.enums;

public enum VerifiedResult {
    SUCCEED, NO_RECORD, DIFFERENT
}
