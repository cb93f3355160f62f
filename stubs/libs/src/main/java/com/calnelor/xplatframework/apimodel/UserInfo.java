// Stand-in for the maker's xplatframework class, written from its callers in verify.
package com.calnelor.xplatframework.apimodel;

import java.io.Serializable;

/**
 * The platform user; verify names it only as the type held by UserInfoHolder.
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
