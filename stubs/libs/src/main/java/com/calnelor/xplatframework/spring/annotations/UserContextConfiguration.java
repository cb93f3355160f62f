// Stand-in for the maker's xplatframework configuration, written from its callers in verify.
package com.calnelor.xplatframework.spring.annotations;

import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import org.springframework.context.annotation.Bean;

/**
 * Imported by @EnableUserContext.
 */
public class UserContextConfiguration {

    @Bean
    public UserInfoHolder<UserInfo> userInfoHolder() {
        return new UserInfoHolder<>();
    }
}
