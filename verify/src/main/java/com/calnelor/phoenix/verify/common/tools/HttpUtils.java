package com.calnelor.phoenix.verify.common.tools;

import java.io.InputStream;

public class HttpUtils {

    /**
     * HTTP GET; the caller closes the returned body stream.
     */
    public static InputStream doGetInputStream(String url) {
        // Failures while opening the connection come back as RuntimeException rather than a null
        // stream.
        return VerifyFileTools.getInputStreamByUrl(url);
    }
}
