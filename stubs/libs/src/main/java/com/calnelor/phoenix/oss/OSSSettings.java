// Stand-in for the maker's phoenix-oss settings, written from its callers in verify.
package com.calnelor.phoenix.oss;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * oss.enable: download links go through the MinIO proxy (MinioSettings) instead of OssUtil.
 */
@Data
@ConfigurationProperties(prefix = "oss")
public class OSSSettings {
    private Boolean enable = false;
}
