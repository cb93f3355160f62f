/*
 * Full response contract: payload data plus the inherited code and extension.
 */
package org.brarozo.commons.contract;

public interface ResponseModel<TData,TCode,TExtension> extends CodeResponseModel<TCode,TExtension> {

    TData getData();

    void setData(TData data);

}
