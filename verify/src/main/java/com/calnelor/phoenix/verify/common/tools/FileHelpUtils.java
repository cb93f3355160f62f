package com.calnelor.phoenix.verify.common.tools;

public class FileHelpUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Upper-case hex of the bytes, two characters per byte.
     */
    public static String bytesToHexString(byte[] bytes) {
        // Each byte gives exactly two characters, so the builder never grows; a null array throws
        // here.
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The 0xF masks drop the sign bits a negative byte carries through the shift, so byte
            // -1 gives "FF" and never a negative index.
            sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        }
        return sb.toString();
    }
}
