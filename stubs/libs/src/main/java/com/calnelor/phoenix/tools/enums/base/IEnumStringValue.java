// Stand-in for the maker's phoenix-tools interface, written from its callers in verify.
package com.calnelor.phoenix.tools.enums.base;

public interface IEnumStringValue {

    String value();
}
