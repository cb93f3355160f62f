// Stand-in for the maker's xplatframework class, written from its callers in verify.
package com.calnelor.xplatframework.spring.domain;

/**
 * Bean registered by @EnableUserContext. verify injects it but reads nothing from it: the
 * user of each request arrives in the request body (MsUserInfo), so it holds no user here.
 */
public class UserInfoHolder<T> {
}
