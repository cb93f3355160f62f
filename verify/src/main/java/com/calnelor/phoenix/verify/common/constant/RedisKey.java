/*
 * Names Redis keys for the verify service; CHECK_INVOICE extends the shared VERIFY_PREFIX, while
 * the owner-company lookup key does not.
 */
package com.calnelor.phoenix.verify.common.constant;

public class RedisKey {
	public static final String VERIFY_PREFIX = "phoenix:verify:";
	/**
	 * 发票查验请求Redis
	 */
	public static final String CHECK_INVOICE = VERIFY_PREFIX + "checkInvoice";

	/**
	 * 发票列表获取拥有者公司信息
	 */
	public static final String GET_OWNER_COMPANY_INFO_BY_TAXNO = "phoenix:getOwnerCompanyInfoByTaxNo";

}
