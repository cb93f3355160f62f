/*
 * Adds a generic result code to the extension-carrying response contract.
 */
package org.brarozo.commons.contract;

public interface CodeResponseModel<TCode, TExtension> extends SimpleResponseModel<TExtension> {

    TCode getCode();

    void setCode(TCode code);

}
