/*
 * Enumerates verify outcomes, user-facing failure messages and progress flags, each pairing an
 * integer code with a Chinese message under the IEnum contract.
 */
package com.calnelor.phoenix.verify.common.constant;

import com.calnelor.xplatframework.enums.IEnum;

public enum VerifyStatus implements IEnum {
	/**
	 * Codes are not unique: OLD_VERIFY and SUCCESS both use 1, and many failures share -1, so
	 * compare constants rather than codes.
	 */
	NEW_VERIFY(0, "新的"), OLD_VERIFY(1, "旧的"), SUCCESS(1, "成功"), FAIL(-1, "失败"), PART_SUCCESS(0, "部分成功"),
	EXCEPTION(-1, "验真请求异常,请稍后再试!"), NOT_SUPPORT(-1, "不支持此类发票验真"), SUCCESS_EXPORT(1, "导出成功,请下载查收文件!"),
	FAIL_SEND(-1, "查验请求发送失败，请稍后再试或联系管理员解决"), FAIL_GETTOKEN(-1, "获取token失败，请稍后再试或联系管理员解决"),
	FAIL_NOPERMISSION(-1, "您还没有开通查验权限，请联系管理员解决"), FAIL_NOOSSKEY(-1, "未获取到ossKey，请联系管理员解决"),
	FAIL_NOFIND(-1, "查无此票，请稍后再试或联系管理员解决"),INVALID_INVOICECODE(-101, "无效的发票代码"),
	MAX_VERIFY(-102, "今日查验次数已达上限，请明日再查"),CHECK_FORELE_ERROR(-104,"此发票已查验成功，您此次提交的查验信息和上次查验的信息不一致，请核对后再查验"),

	VERIFY_ING(0,"发票查验中，请等待查验结果"),
	VERIFY_SUCCESS(1, "发票查验成功"),
	VERIFY_FAIL(2, "发票查验失败"),
	VERIFY_SEND_FAIL(3, "发票查验请求发送失败"),
	MQ_OUT(0, "不在队列中"),
	MQ_IN(1, "在队列中"),
	HANDLE_FAIL(0, "未发送"),
	HANDLE_SUCCESS(1, "已发送"), 
	HANDLE_RESULT_FAIL(0, "未反馈"),
	HANDLE_RESULT_SUCCESS(1, "已反馈"),
	INVOICE_NORMAL(1, "发票正常"),
	INVOICE_INVALID(2, "发票作废"),
	;

	private int code;
	private String message;

	private VerifyStatus(int code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * Replaces the message on the single shared constant, so every later caller of message() sees
	 * the change.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Yields the code as text, so logging or string concatenation prints "-101" for
	 * INVALID_INVOICECODE, not the constant's name.
	 */
	@Override
	public String toString() {
		return Integer.toString(code());
	}

	@Override
	public int code() {
		return code;
	}

	@Override
	public String message() {
		return message;
	}
}
