// Stand-in for the maker's phoenix-oss class, written from its callers in verify.
package com.calnelor.phoenix.oss;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;
import org.springframework.web.util.UriUtils;

/**
 * Object storage in a folder of this machine (oss.local.dir, default temp/oss); an object key is
 * its path under that folder. Download URLs point at OssDownloadController of this service:
 * oss.local.base-url, by default http://127.0.0.1:&lt;port of this service&gt;&lt;context path&gt;.
 */
@Component
public class OssUtil {
    static final String DOWNLOAD_PATH = "/oss/download/";

    private final Path root;
    private final Environment env;

    public OssUtil(@Value("${oss.local.dir:temp/oss}") String dir, Environment env) {
        this.root = Paths.get(dir).toAbsolutePath().normalize();
        this.env = env;
    }

    /**
     * Stores the stream as module/yyyyMMdd/random/fileName and returns that key. The last
     * argument of the maker's signature is not needed here: every key is new.
     */
    public String uploadFileByInputStream(String fileName, InputStream in, Module module, boolean flag) {
        String key = module.name().toLowerCase() + "/" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)
                + "/" + UUID.randomUUID().toString().replace("-", "") + "/" + fileName;
        Path target = path(key);
        try {
            Files.createDirectories(target.getParent());
            Files.copy(in, target);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return key;
    }

    public String fileKeyToDownloadUrlViaPlatform(String key) {
        return fileKeyToDownloadUrl(key);
    }

    public String fileKeyToDownloadUrl(String key) {
        String base = env.getProperty("oss.local.base-url");
        if (base == null) {
            base = "http://127.0.0.1:" + env.getProperty("local.server.port", env.getProperty("server.port", "8080"))
                    + env.getProperty("server.servlet.context-path", "");
        }
        return base + DOWNLOAD_PATH + UriUtils.encodePath(key, StandardCharsets.UTF_8);
    }

    /** Copies the object to localAbsPath, replacing that file. */
    public void downLoadToLocalPath(String key, String localAbsPath) {
        try {
            Files.copy(path(key), Paths.get(localAbsPath), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The file of key; a key that leaves the storage folder is refused. */
    Path path(String key) {
        Path path = root.resolve(key).normalize();
        if (!path.startsWith(root) || path.equals(root)) {
            throw new IllegalArgumentException("invalid object key: " + key);
        }
        return path;
    }
}
