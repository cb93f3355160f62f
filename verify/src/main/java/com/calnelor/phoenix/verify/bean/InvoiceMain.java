package com.calnelor.phoenix.verify.bean;

import lombok.Data;

/**
 * 查验发票主信息
 */
@Data
public class InvoiceMain {
}
