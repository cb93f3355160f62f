package com.calnelor.phoenix.verify.monitor;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

/**
 * 发票验真埋点数据监控
 */
@Slf4j
@Service
public class InvoiceVerifyMonitor {
}
