/*
 * Names one downloadable template. The fluent setters return this so they chain, e.g. new
 * MsExportTemplateModel().key(k).fileDisplayName(name).
 */
package com.calnelor.phoenix.verify.client.model;

import lombok.Data;

/**
 * Downloadable template: storage key and the file name shown.
 */
@Data
public class MsExportTemplateModel {

    /**
     * The key locates the stored file, separately from the label the user sees.
     */
    private String key;
    private String fileDisplayName;

    public MsExportTemplateModel key(String key) {
        this.key = key;
        return this;
    }

    public MsExportTemplateModel fileDisplayName(String fileDisplayName) {
        this.fileDisplayName = fileDisplayName;
        return this;
    }
}
