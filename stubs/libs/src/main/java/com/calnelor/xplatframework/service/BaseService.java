// Stand-in for the maker's xplatframework class, written from its callers in verify.
package com.calnelor.xplatframework.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseService {

    protected final Logger logger = LoggerFactory.getLogger(getClass());
}
