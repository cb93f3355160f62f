// Stand-in for the maker's general-collect enum, written from its callers in verify.
package com.calnelor.general.core.collect.enums;

public enum Step {
    REQUEST,
    RESPONSE
}
