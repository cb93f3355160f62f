/*
 * Request contract carrying one extension value through a getter and setter pair.
 */
package org.brarozo.commons.contract;

/**
 * 请求模型
 */
public interface RequestModel<TExtension> {

    /**
     * 请求扩展信息
     */
    TExtension getExtension();

    void setExtension(TExtension extension);

}
