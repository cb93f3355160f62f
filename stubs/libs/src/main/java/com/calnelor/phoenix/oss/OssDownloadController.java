// Stand-in for the maker's object storage download, written from the callers of OssUtil in verify.
package com.calnelor.phoenix.oss;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.servlet.http.HttpServletRequest;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.util.UriUtils;

/**
 * GET /oss/download/{object key}: the stored file, as an attachment; 404 when there is none.
 * A key under template/ that is not stored is served from the service's classpath (the shipped templates).
 */
@RestController
public class OssDownloadController {

    private final OssUtil ossUtil;

    public OssDownloadController(OssUtil ossUtil) {
        this.ossUtil = ossUtil;
    }

    @GetMapping(OssUtil.DOWNLOAD_PATH + "**")
    public ResponseEntity<Resource> download(HttpServletRequest request) {
        String encodedKey = request.getRequestURI().substring((request.getContextPath() + OssUtil.DOWNLOAD_PATH).length());
        Path file;
        try {
            file = ossUtil.path(UriUtils.decode(encodedKey, StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return ResponseEntity.notFound().build();
        }
        Resource body = new FileSystemResource(file);
        if (!Files.isRegularFile(file)) {
            ClassPathResource shipped = new ClassPathResource(UriUtils.decode(encodedKey, StandardCharsets.UTF_8));
            if (!shipped.getPath().startsWith("template/") || !shipped.isReadable()) {
                return ResponseEntity.notFound().build();
            }
            body = shipped;
        }
        return ResponseEntity.ok()
                .header(HttpHeaders.CONTENT_DISPOSITION, ContentDisposition.attachment()
                        .filename(file.getFileName().toString(), StandardCharsets.UTF_8).build().toString())
                .contentType(MediaType.APPLICATION_OCTET_STREAM)
                .body(body);
    }
}
