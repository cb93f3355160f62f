/*
 * Package-private codes that BusinessLogEvent uses for failures and step markers.
 */
package com.calnelor.phoenix.verify.monitor;

class LogEventConstants {
    static final String HANDLER_FAILED = "F";

    static final int STEP_START = 0;
    static final int STEP_END = 1;
}
