// Stand-in for the maker's phoenix-tools class, written from its callers in verify.
package com.calnelor.phoenix.tools.util;

import java.util.UUID;

public class IdUtil {

    /** A random UUID as 32 hex digits, without dashes. */
    public static String uuid4() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
