// Stand-in for the maker's phoenix-oss configuration, written from its callers in verify.
package com.calnelor.phoenix.oss;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Import;

/**
 * Imported by @EnableOss.
 */
@EnableConfigurationProperties({OSSSettings.class, MinioSettings.class})
@Import({OssUtil.class, OssDownloadController.class})
public class OssConfiguration {
}
