// Stand-in for the maker's phoenix-tools class, written from its callers in verify.
package com.calnelor.phoenix.tools.util;

import java.util.List;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class ExcelUtil {
    public static final HorizontalAlignment ALIGN_CENTER = HorizontalAlignment.CENTER;

    /**
     * Adds sheet sheetName to workbook (a new workbook when null): a header row of titles, then
     * one row per element of rows, cut to the number of titles. aligns gives the alignment of
     * each column; columns past its end take its last entry.
     */
    public static SXSSFWorkbook createSXSSFWorkbook(String sheetName, List<String> titles, List<HorizontalAlignment> aligns,
                                                    List<String[]> rows, SXSSFWorkbook workbook) {
        SXSSFWorkbook book = workbook == null ? new SXSSFWorkbook() : workbook;
        Sheet sheet = book.createSheet(sheetName);
        CellStyle header = book.createCellStyle();
        header.setAlignment(HorizontalAlignment.CENTER);
        header.setFillForegroundColor(IndexedColors.SKY_BLUE.index);
        header.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        header.setBorderBottom(BorderStyle.THIN);
        CellStyle[] columns = new CellStyle[titles.size()];
        Row row = sheet.createRow(0);
        for (int i = 0; i < titles.size(); i++) {
            row.createCell(i).setCellValue(titles.get(i));
            row.getCell(i).setCellStyle(header);
            sheet.setColumnWidth(i, Math.min(255, titles.get(i).length() * 4 + 4) * 256);
            columns[i] = book.createCellStyle();
            columns[i].setAlignment(aligns.get(Math.min(i, aligns.size() - 1)));
        }
        for (int r = 0; r < rows.size(); r++) {
            row = sheet.createRow(r + 1);
            String[] values = rows.get(r);
            for (int i = 0; i < titles.size() && i < values.length; i++) {
                row.createCell(i).setCellValue(values[i]);
                row.getCell(i).setCellStyle(columns[i]);
            }
        }
        return book;
    }
}
