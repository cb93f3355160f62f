// Stand-in for the maker's phoenix-oss settings, written from its callers in verify.
package com.calnelor.phoenix.oss;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * minio.minio-nginx-url: base URL of the MinIO proxy, used when oss.enable is true.
 */
@Data
@ConfigurationProperties(prefix = "minio")
public class MinioSettings {
    private String minioNginxUrl;
}
