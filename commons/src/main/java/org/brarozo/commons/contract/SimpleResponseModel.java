/*
 * Base of the response contracts; CodeResponseModel, then ResponseModel, build on it.
 */
package org.brarozo.commons.contract;

/**
 * 简单返回值模型
 */
public interface SimpleResponseModel<TExtension> {

    /**
     * 响应扩展字段
     */
    TExtension getExtension();

    void setExtension(TExtension extension);

}
