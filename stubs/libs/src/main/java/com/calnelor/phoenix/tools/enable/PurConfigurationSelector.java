// Stand-in for the maker's phoenix-tools class, written from its callers in verify.
package com.calnelor.phoenix.tools.enable;

import org.springframework.context.annotation.ImportSelector;
import org.springframework.core.type.AnnotationMetadata;

/**
 * Selects the classes named by @EnablePurConfiguration.
 */
public class PurConfigurationSelector implements ImportSelector {

    @Override
    public String[] selectImports(AnnotationMetadata metadata) {
        return (String[]) metadata.getAnnotationAttributes(EnablePurConfiguration.class.getName(), true).get("value");
    }
}
