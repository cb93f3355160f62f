// Stand-in for the maker's phoenix-oss enum, written from its callers in verify.
package com.calnelor.phoenix.oss;

/**
 * The business module an object belongs to; it is the first folder of the object key.
 */
public enum Module {
    PURCHASER
}
