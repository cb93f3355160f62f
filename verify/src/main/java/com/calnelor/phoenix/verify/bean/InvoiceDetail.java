package com.calnelor.phoenix.verify.bean;

import lombok.Data;

/**
 * 查验发票详细信息
 */
@Data
public class InvoiceDetail {
}
