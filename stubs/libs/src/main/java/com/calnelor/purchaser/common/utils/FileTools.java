// Stand-in for the maker's purchaser-common class, written from its callers in verify.
package com.calnelor.purchaser.common.utils;

import com.alibaba.excel.EasyExcel;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class FileTools {

    /** Creates the file at path (relative to the working directory) and its folders. */
    public boolean createFile(String path) {
        File file = new File(path).getAbsoluteFile();
        try {
            file.getParentFile().mkdirs();
            return file.createNewFile() || file.isFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The rows of sheet sheetName of the Excel file, read into type by its header; more than
     * maxRows rows is an error. templateKey names the template the file was made from.
     */
    public <T> List<T> importExcel(File file, String sheetName, String templateKey, Class<T> type, int maxRows) {
        List<T> rows = EasyExcel.read(file).head(type).sheet(sheetName).doReadSync();
        if (rows.size() > maxRows) {
            throw new IllegalArgumentException("导入数据超过" + maxRows + "行");
        }
        return rows;
    }
}
