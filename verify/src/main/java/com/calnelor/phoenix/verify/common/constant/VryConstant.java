/*
 * Gathers fixed values for the verify service: file extensions, system identity, token and
 * permission keys with expiry figures, and required-field rule names. It also holds lists of
 * invoice types, export column titles and viewable origins. The static initializers build these
 * lists once, when the class loads.
 */
package com.calnelor.phoenix.verify.common.constant;

import com.google.common.collect.ImmutableMap;
import com.calnelor.phoenix.tools.enums.InvoiceTypeEnum;
import com.calnelor.phoenix.verify.common.enums.VerifyOrigEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class VryConstant {

	public static final String XLS = "xls";
	public static final String XLSX = "xlsx";

	public static final String OFD = ".ofd";
	public static final String PDF = ".pdf";

	public static final Long SYS_ID = 1314L;
	public static final String SYS_NAME = "查验系统";
	public static final int MAX_VRYNUMS = 1000;
	
	public static final Long VRY_PERMISSION_EXPIRE = 60L * 3L;
	// 普票发票查验token
	public static final String VRY_TAX_COMMON_TOKEN = "VRY_TAX_COMMON_TOKEN";
	// 增值税专用发票查验token
	public static final String VRY_TAX_FAST_TOKEN = "VRY_TAX_FAST_TOKEN";
	
	public static final Long VRY_TAX_TOKEN_EXPIRE = 1800L;
	public static final String NEED_CHECKCODE = "NEED_CHECKCODE";
	public static final String NEED_AMOUNT = "NEED_AMOUNT";
	public static final String ALL_NEED = "ALL_NEED";
	public static final String NEED_AMOUNT_TAXNO = "NEED_AMOUNT_TAXNO";
	public static final String AUTOMATIC_ORIGIN = "AUTOMATIC_ORIGIN";
	public static final String MANUAL_ORIGIN = "MANUAL_ORIGIN";
	public static final String ALL_ELECTRIC_INVOICE = "全电发票";
	
	/**
	 * Flag values of 1 for normal and 0 for cancelled; VerifyStatus.INVOICE_INVALID uses 2 for the
	 * same idea, so the two sets do not match.
	 */
	public static final Integer TAX_INVOICE_NORMAL = 1;
	public static final Integer TAX_INVOICE_CANCEL = 0;
	
	public static final String USERCENTER = "USERCENTER";
	public static final String TAX = "TAX";
	
	public static final String VERIFY_IMPORT_TEMPLATE = "template/import/文件导入查验模板.xlsx";
	public static final String SWTICHER_KEY = "switcher";
	/**
	 * The static block below fills this list once, in that order; the list stays a mutable
	 * ArrayList shared by every user.
	 */
	public static final List<String> INVOICE_TYPES= new ArrayList<>();

	static {
		INVOICE_TYPES.add(InvoiceTypeEnum.ELECTRONIC.value());
		INVOICE_TYPES.add(InvoiceTypeEnum.TRAFFIC.value());
		INVOICE_TYPES.add(InvoiceTypeEnum.NORMAL_ROLL.value());
		INVOICE_TYPES.add(InvoiceTypeEnum.NORMAL.value());
		INVOICE_TYPES.add(InvoiceTypeEnum.SPECIAL.value());
		INVOICE_TYPES.add(InvoiceTypeEnum.VEHICLE.value());
		INVOICE_TYPES.add(InvoiceTypeEnum.SPECIAL_ELECTRONIC.value());
		INVOICE_TYPES.add(InvoiceTypeEnum.TRANSPORT.value());
	};
	
    /**
     * Column titles in output order: type, code, number, date, amount without tax, last six of the
     * check code, status, origin.
     */
    public static final List<String> TITLE_LIST_0;
	static {
		TITLE_LIST_0 = new ArrayList<>();
		TITLE_LIST_0.add("票种");
		TITLE_LIST_0.add("发票代码");
		TITLE_LIST_0.add("发票号码");
		TITLE_LIST_0.add("开票日期");
		TITLE_LIST_0.add("不含税金额");
		TITLE_LIST_0.add("校验码后六位");
		TITLE_LIST_0.add("查验状态");
		TITLE_LIST_0.add("来源");
	};
    /**
     * A second title layout that starts with code and number and adds seller, buyer, total with
     * tax and verify time.
     */
    public static final List<String> TITLE_LIST_1;
	static {
		TITLE_LIST_1 = new ArrayList<>();
		TITLE_LIST_1.add("发票代码");
		TITLE_LIST_1.add("发票号码");
		TITLE_LIST_1.add("开票日期");
		TITLE_LIST_1.add("票种");
		TITLE_LIST_1.add("销方名称");
		TITLE_LIST_1.add("购方名称");
		TITLE_LIST_1.add("价税合计");
		TITLE_LIST_1.add("查验状态");
		TITLE_LIST_1.add("查验时间");
	};

	/**
	 * Fixed-size list from Arrays.asList holding the codes of the QR, manual, batch, file and OFD
	 * origins; add or remove throws UnsupportedOperationException.
	 */
	public static final List<Integer> ALLOW_VIEW_ORIGIN;

	static {
		ALLOW_VIEW_ORIGIN = Arrays.asList(VerifyOrigEnum.QR.code(), VerifyOrigEnum.MANUAL.code(),
				VerifyOrigEnum.BATCH.code(), VerifyOrigEnum.FILE.code(),
				VerifyOrigEnum.OFD.code());
	}
	
	public static final String UNZIP_PATH = "temp/unzip";
	public static final String VERIFY_REQUEST_SUCCESS_CODE = "TXWRVC0001";
	/**
	 * Guava ImmutableMap with two entries; any put or remove throws.
	 */
	public static final Map<String, Object> propertyMap = ImmutableMap.of("product_name", "验真服务", "platform_type",
			"web");
	
	/**
	 * One-character markers for a failed handler and for the start and end of a step.
	 */
	public static final String HANDLER_FAILED = "F";
	public static final String STEP_START = "0";
	public static final String STEP_END = "1";
	
	
}
