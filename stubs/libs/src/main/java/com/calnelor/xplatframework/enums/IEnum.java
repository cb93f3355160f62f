// Stand-in for the maker's xplatframework interface, written from its callers in verify.
package com.calnelor.xplatframework.enums;

public interface IEnum {

    int code();

    String message();
}
