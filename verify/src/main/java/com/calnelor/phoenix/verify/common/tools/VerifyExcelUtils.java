/*
 * Builds Excel files in the background from import failures or verified invoice records, uploads
 * them to object storage and sends the requesting user a download link. Each public method turns
 * its input into a list of string arrays, one per data row, and builds a streaming workbook from
 * them. It then writes the workbook to an in-memory buffer, uploads that buffer through OssUtil,
 * resolves a download URL and hands it to InterfaceLogService.sendMessage. The two error exports
 * style their sheet with the local createSXSSFWorkbook, while the invoice export uses ExcelUtil's
 * builder with columns chosen by export type. Errors raised inside the upload block are logged
 * rather than thrown, and the workbook is disposed in finally.
 */
package com.calnelor.phoenix.verify.common.tools;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.phoenix.tools.enums.InvoiceTypeEnum;
import com.calnelor.phoenix.tools.util.ExcelUtil;
import com.calnelor.phoenix.verify.bean.ImportErrorBean;
import com.calnelor.phoenix.verify.client.model.MsExportInvoicesRequest;
import com.calnelor.phoenix.verify.client.model.MsUserInfo;
import com.calnelor.phoenix.verify.common.constant.VryConstant;
import com.calnelor.phoenix.verify.common.enums.VerifyOrigEnum;
import com.calnelor.phoenix.verify.repository.model.VryInvoiceEntity;
import com.calnelor.phoenix.verify.service.InterfaceLogService;
import com.calnelor.purchaser.common.utils.DateUtils;
import com.calnelor.xplatframework.utils.date.DateUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class VerifyExcelUtils {
    private static final Logger log = LoggerFactory.getLogger(VerifyExcelUtils.class);
    /**
     * Uploads the finished file and turns the returned storage key into a platform download URL.
     */
    @Autowired
    OssUtil ossUtil;
    /**
     * Delivers the download link to the user as a message once the upload succeeds.
     */
    @Autowired
    InterfaceLogService interfaceLogService;
    /**
     * 功能描述: 异步导出错误信息--OFD验真
     */
    @Async
    public void exportIllegalZipFile(List<String> fileNames, MsUserInfo msUserInfo) {
        // Two columns, matching the two-element arrays built by transfOfdIllegalData.
        final String invoiceHeader[] = {"文件名称", "失败原因"};
        // This name is the message title. The uploaded object name below calls curDateMselStr17
        // again and has no underscore, so the two timestamps can differ.
        final String filename = "OFD验真导入失败信息_" + DateUtils.curDateMselStr17();
        // Passing null makes createSXSSFWorkbook start a new workbook holding a single sheet.
        SXSSFWorkbook workbook = createSXSSFWorkbook("错误信息", Arrays.asList(invoiceHeader), transfOfdIllegalData(fileNames), null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ByteArrayInputStream bais = null;
        try {
            // The streaming workbook keeps flushed rows in temporary files; write merges them into
            // one complete xlsx in memory, which is then re-read as the upload stream.
            workbook.write(baos);
            bais = new ByteArrayInputStream(baos.toByteArray());
            //生成唯一文件名称
            String fileName = "OFD验真导入失败信息" + DateUtils.curDateMselStr17() + ".xlsx";
            String ossKey = ossUtil.uploadFileByInputStream(fileName, bais, Module.PURCHASER, true);
            String downloadUrl = ossUtil.fileKeyToDownloadUrlViaPlatform(ossKey);
            log.info("OFD验真导入失败文件下载链接：{}", downloadUrl);
            // The group id, user id and user name on msUserInfo address the message; a failure
            // here is caught below after the file is already uploaded.
            interfaceLogService.sendMessage(msUserInfo.getGroupId(), msUserInfo.getSysUserId(), msUserInfo.getSysUserName(), "OFD验真导入失败信息", filename, downloadUrl);
        } catch (Exception e) {
            log.error("异步导出错误信息异常", e);
        }finally {
            // Disposing the streaming workbook deletes its temporary files; closing the byte
            // array streams releases nothing.
            workbook.dispose();
            try {
                if (baos != null) {
                    baos.close();
                }
                if (bais != null) {
                    bais.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each file name becomes a row [name, fixed reason]. A null or empty list yields no rows, so
     * the sheet holds only the header.
     */
    private List<String[]> transfOfdIllegalData(List<String> fileNames) {
        List<String[]> resultList = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(fileNames)) {
            resultList = fileNames.stream().map(r -> {
                String[] message = new String[2];
                message[0] = r;
                message[1] = "文件不是ofd格式";
                return message;
            }).collect(Collectors.toList());
        }
        return resultList;
    }
    /**
     * 功能描述: 生成SXSSFWorkbook excel
     * @param sheetName sheet名称
     * @param titles 标题
     * @param contents 内容值
     * @param workbook excel对象
     */
    private SXSSFWorkbook createSXSSFWorkbook(String sheetName, List<String> titles, List<String[]> contents, SXSSFWorkbook workbook) {
        // A non-null workbook is reused so several sheets can share one file; POI's createSheet
        // rejects a sheet name already present in that workbook.
        SXSSFWorkbook workbookNew = null;
        if (workbook == null) {
            workbookNew = new SXSSFWorkbook();
        } else {
            workbookNew = workbook;
        }

        Sheet sheet = workbookNew.createSheet(sheetName);
        PrintSetup printSetup = sheet.getPrintSetup();
        printSetup.setLandscape(false);

        Font normalFont = workbookNew.createFont();
        normalFont.setFontName("Arial");
        normalFont.setFontHeightInPoints((short) 12);
        normalFont.setBold(true);
        Font boldFont = workbookNew.createFont();
        boldFont.setFontName("Arial");
        boldFont.setFontHeightInPoints((short) 10);
        boldFont.setBold(true);

        // Header style: centred, solid sky-blue fill, thin border on all four sides.
        CellStyle hcsCenter = workbookNew.createCellStyle();
        hcsCenter.setAlignment(HorizontalAlignment.CENTER);
        hcsCenter.setVerticalAlignment(VerticalAlignment.CENTER);
        hcsCenter.setWrapText(false);
        hcsCenter.setFillForegroundColor(IndexedColors.SKY_BLUE.index);
        hcsCenter.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        //为需要的单元格设置边框
        hcsCenter.setBorderBottom(BorderStyle.THIN); //下边框
        hcsCenter.setBorderLeft(BorderStyle.THIN);//左边框
        hcsCenter.setBorderRight(BorderStyle.THIN);//右边框
        hcsCenter.setBorderTop(BorderStyle.THIN);//上边框
        // Body style: left-aligned, solid light-yellow fill, thin borders.
        CellStyle cttLeft = workbookNew.createCellStyle();
        cttLeft.setAlignment(HorizontalAlignment.LEFT);
        cttLeft.setVerticalAlignment(VerticalAlignment.CENTER);
        cttLeft.setWrapText(false);
        cttLeft.setFillForegroundColor(IndexedColors.LIGHT_YELLOW.index);
        cttLeft.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        cttLeft.setBorderBottom(BorderStyle.THIN); //下边框
        cttLeft.setBorderLeft(BorderStyle.THIN);//左边框
        cttLeft.setBorderRight(BorderStyle.THIN);//右边框
        cttLeft.setBorderTop(BorderStyle.THIN);//上边框
        DataFormat format = workbookNew.createDataFormat();
        // The "0.00" format affects numeric cells only; every body cell here is written as a
        // string, so values appear exactly as given.
        cttLeft.setDataFormat(format.getFormat("0.00"));


        // Row 0 holds the headers, so data row i is written at sheet row i + 1.
        Row row = sheet.createRow(0);
        Cell cell = null;
        // 标题头
        int titleLen = titles.size();
        for (int i = 0; i < titleLen; i++) {
            cell = row.createCell(i);
            cell.setCellValue(titles.get(i));
            cell.setCellStyle(hcsCenter);
            try {
                // POI widths are in 1/256 of a character, so the width is twice the header's UTF-8
                // byte length in characters. For example, a four-character Chinese header is 12
                // bytes, giving 12 * 2 * 256 = 6144, about 24 characters wide.
                sheet.setColumnWidth(i, titles.get(i).getBytes("utf-8").length * 2 * 256);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // 内容行集合
        int contentLen = contents.size();
        String[] rowContent = null;
        String content = "";
        for (int i = 0; i < contentLen; i++) {
            row = sheet.createRow(i + 1);
            rowContent = contents.get(i);
            // The header count bounds each row, so any values in a row array beyond the number of
            // titles are not written.
            for (int j = 0; j < titleLen; j++) {
                if (j < rowContent.length) {
                    content = rowContent[j];
                }
                cell = row.createCell(j);
                cell.setCellStyle(cttLeft);
                cell.setCellValue(content);
            }
        }
        return workbookNew;
    }


    @Async
    public void exportErrorMsg(List<ImportErrorBean> errorBeans, Long groupId, Long operatorId, String operatorName) {
        // Eight columns, in the same order as the array indices filled by transfFilterImportData.
        final String invoiceHeader[] = new String[]{"发票代码", "发票号码", "开票日期", "不含税金额", "校验码", "含税金额", "销方税号", "备注"};
        final String filename = "查验导入失败信息_" + DateUtils.curDateMselStr17();
        SXSSFWorkbook workbook = createSXSSFWorkbook("错误信息", Arrays.asList(invoiceHeader), transfFilterImportData(errorBeans), null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ByteArrayInputStream bais = null;
        try {
            workbook.write(baos);
            bais = new ByteArrayInputStream(baos.toByteArray());
            //生成唯一文件名称
            String fileName = "查验导入失败信息_" + DateUtils.curDateMselStr17() + ".xlsx";
            String ossKey = ossUtil.uploadFileByInputStream(fileName, bais, Module.PURCHASER, true);
            String downloadUrl = ossUtil.fileKeyToDownloadUrlViaPlatform(ossKey);
            log.info("查验导入失败文件下载链接：{}", downloadUrl);
            // Unlike the OFD export, the recipient ids and name arrive as separate arguments.
            interfaceLogService.sendMessage(groupId, operatorId, operatorName, "查验导入失败信息", filename, downloadUrl);
        } catch (Exception e) {
            log.error("异步导出错误信息异常:{}", e);
        }finally {
            workbook.dispose();
            try {
                if (baos != null) {
                    baos.close();
                }
                if (bais != null) {
                    bais.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies eight fields of each error bean into an array; changing this order without the header
     * in exportErrorMsg would mislabel columns. A null or empty input gives an empty list.
     */
    private List<String[]> transfFilterImportData(List<ImportErrorBean> invoiceObjList) {
        List<String[]> resultList = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(invoiceObjList)) {
            resultList = invoiceObjList.stream().map(r -> {
                String[] invoice = new String[8];
                invoice[0] = r.getInvoiceCode();
                invoice[1] = r.getInvoiceNo();
                invoice[2] = r.getPaperDrewDate();
                invoice[3] = r.getAmountWithoutTax();
                invoice[4] = r.getCheckCode();
                invoice[5] = r.getAmountWithTax();
                invoice[6] = r.getSellerTaxNo();
                invoice[7] = r.getRemark();
                return invoice;
            }).collect(Collectors.toList());
        }
        return resultList;
    }


    @Async
    public void asyncExportInvoices(List<VryInvoiceEntity> vryInvoiceList, MsExportInvoicesRequest request) {
        List<String> titleList = null;
        List<String[]> contentList = null;
        // The export type picks both the column titles and the row layout. Any value other than 0
        // or 1 returns before a workbook is built, so nothing is uploaded and no message is sent.
        if (request.getExportType() == 0) {
            titleList = VryConstant.TITLE_LIST_0;
            contentList = getExportData(vryInvoiceList, 0);
        } else if (request.getExportType() == 1) {
            titleList = VryConstant.TITLE_LIST_1;
            contentList = getExportData(vryInvoiceList, 1);
        }else{
            return;
        }
        // A single alignment entry is passed for the whole sheet; the styling is done by ExcelUtil
        // rather than the local builder.
        SXSSFWorkbook workbook = ExcelUtil.createSXSSFWorkbook("发票主信息", titleList, Lists.newArrayList(ExcelUtil.ALIGN_CENTER), contentList, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ByteArrayInputStream bais = null;
        try {
            workbook.write(baos);
            bais = new ByteArrayInputStream(baos.toByteArray());
            //生成唯一文件名称
            String fileName = "查验结果导出_" + DateUtils.curDateMselStr17() + ".xlsx";
            String ossKey = ossUtil.uploadFileByInputStream(fileName, bais, Module.PURCHASER, true);
            String dowloadUrl = ossUtil.fileKeyToDownloadUrlViaPlatform(ossKey);
            // The message subject depends on the type, while the uploaded file name is the same
            // for both.
            if (request.getExportType() == 0) {
                interfaceLogService.sendMessage(request.getGroupid(), request.getOperatorId(), request.getOperatorName(), "导出查验列表信息", fileName, dowloadUrl);
            } else if (request.getExportType() == 1) {
                interfaceLogService.sendMessage(request.getGroupid(), request.getOperatorId(), request.getOperatorName(), "导出查验打印列表信息", fileName, dowloadUrl);
            }
            // Logged only after sendMessage returns, so a failed message skips this success line.
            log.info("发票信息导出保存至阿里云成功，用户id[{}]，共导出[{}]条，ossKey[{}],dowloadUrl[{}]", request.getOperatorId(), vryInvoiceList.size(), ossKey, dowloadUrl);
        } catch (Exception e) {
            // Only the exception's toString is logged, so no stack trace is recorded for upload or
            // message failures.
            log.error("文件导出处理--上传OSS异常{}", e.toString());
        }finally {
            workbook.dispose();
            try {
                if (baos != null) {
                    baos.close();
                }
                if (bais != null) {
                    bais.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Flag 0 yields 8-column rows for the result list and flag 1 yields 9-column rows for the
     * print list. Any other flag returns an empty list, though the caller only passes 0 or 1.
     */
    private List<String[]> getExportData(List<VryInvoiceEntity> vryInvoiceList, int flag) {
        List<String[]> contentList = new ArrayList<>();
        if (flag == 0) {
            contentList
                    = vryInvoiceList.stream().map(r -> {
                String[] invoice = new String[8];
                // The default stays when the type is empty or has no matching enum entry.
                String description = "未知类型";
                InvoiceTypeEnum invoiceTypeEnum = InvoiceTypeEnum.fromValue(r.getInvoiceType());
                if (StringUtils.isNotEmpty(r.getInvoiceType()) && invoiceTypeEnum != null) {
                    description
                            = invoiceTypeEnum.getDescription();
                }
                invoice[0] = description;
                invoice[1] = r.getInvoiceCode();
                invoice[2] = r.getInvoiceNo();
                invoice[3] = r.getPaperDrewDate();
                // toPlainString writes the amount without an exponent, so a value held as 1.2E+3
                // appears as 1200; a null amount becomes an empty cell.
                invoice[4] = r.getAmountWithoutTax() == null ? "" : r.getAmountWithoutTax().toPlainString();
                // Only the last six characters of the trimmed check code are shown. For example,
                // "12345678901234567890" (20 characters) gives substring(14) = "567890". A null
                // code or one shorter than six after trimming shows "-".
                invoice[5] = (r.getCheckCode() == null || r.getCheckCode().trim().length() < 6) ? "-" : r.getCheckCode().trim().substring(r.getCheckCode().trim().length() - 6);
                invoice[6] = r.getVerifyRemark();
                // An unmatched verification source shows "未知来源" instead of a description.
                invoice[7] = VerifyOrigEnum.fromValue(r.getVerifyOrig()) == null ? "未知来源"
                        : VerifyOrigEnum.fromValue(r.getVerifyOrig()).desc();
                return invoice;
            }).collect(Collectors.toList());
        } else if (flag == 1) {
            contentList
                    = vryInvoiceList.stream().map(r -> {
                // Nine columns; their order must line up with VryConstant.TITLE_LIST_1.
                String[] invoice = new String[9];

                invoice[0] = r.getInvoiceCode();
                invoice[1] = r.getInvoiceNo();
                invoice[2] = r.getPaperDrewDate();
                // Unlike flag 0, there is no empty-string check here; only a null enum lookup
                // falls back to "未知的发票类型".
                invoice[3] = InvoiceTypeEnum.fromValue(r.getInvoiceType()) == null ? "未知的发票类型"
                        : InvoiceTypeEnum.fromValue(r.getInvoiceType()).getDescription();
                invoice[4] = r.getSellerName();
                invoice[5] = r.getPurchaserName();
                invoice[6] = r.getAmountWithTax() == null ? "" : r.getAmountWithTax().toPlainString();
                invoice[7] = r.getVerifyRemark();
                // The last update time goes into the final column, formatted by
                // DateUtil.dateToString.
                invoice[8] = DateUtil.dateToString(r.getUpdateTime());
                return invoice;
            }).collect(Collectors.toList());
        }
        return contentList;
    }
}
