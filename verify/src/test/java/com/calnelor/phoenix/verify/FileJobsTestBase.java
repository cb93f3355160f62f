package com.calnelor.phoenix.verify;

import com.alibaba.excel.EasyExcel;
import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * What the file jobs share: putting a file into the object store as the front end does, reading back what the
 * message centre stand-in received, and fetching a stored file through its download link.
 */
abstract class FileJobsTestBase extends ServiceTestBase {

    @Autowired
    protected OssUtil ossUtil;

    /**
     * Returns the object-store key that the import endpoint expects as ossKey.
     */
    protected String store(String fileName, byte[] content) {
        return ossUtil.uploadFileByInputStream(fileName, new ByteArrayInputStream(content), Module.PURCHASER, true);
    }

    /** The last message with this title that the message centre stand-in received for the user, or null. */
    protected Map<?, ?> message(long userId, String title) {
        List<?> messages = rest.getForObject("http://127.0.0.1:" + System.getProperty("http.port", "18080")
                + "/stub/received?kind=message", List.class);
        Map<?, ?> last = null;
        for (Object m : messages) {
            Map<?, ?> message = (Map<?, ?>) m;
            // Both ids are compared as text, so a numeric or string userId in the JSON matches. A
            // later match replaces an earlier one.
            if (Objects.equals(String.valueOf(userId), String.valueOf(message.get("userId"))) && title.equals(message.get("messageTitle"))) {
                last = message;
            }
        }
        return last;
    }

    protected Map<?, ?> awaitMessage(long userId, String title) throws InterruptedException {
        // The message is read again after the wait, because the await condition only tests for
        // presence.
        await("message " + title + " for user " + userId, () -> message(userId, title) != null);
        return message(userId, title);
    }

    /** The rows of the first sheet of the workbook behind the link, header row included. */
    protected List<Map<Integer, String>> workbookAt(String url) {
        byte[] file = rest.getForObject(URI.create(url), byte[].class);
        // headRowNumber(0) returns the header as row 0 instead of skipping it.
        return EasyExcel.read(new ByteArrayInputStream(file)).sheet().headRowNumber(0).doReadSync();
    }
}
