// Stand-in for the maker's purchaser-common class, written from its callers in verify.
package com.calnelor.purchaser.common.utils;

import cn.hutool.core.util.ZipUtil;

import java.io.File;

public class ZipUtils {

    /**
     * Unpacks the zip file zipPath into destDir (relative paths: to the working directory, not hutool's
     * classpath); entries that would leave destDir are refused.
     */
    public static void unZip(String destDir, String zipPath) {
        ZipUtil.unzip(new File(zipPath), new File(destDir));
    }
}
