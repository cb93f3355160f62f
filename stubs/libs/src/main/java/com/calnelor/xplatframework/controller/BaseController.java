// Stand-in for the maker's xplatframework class, written from its callers in verify.
package com.calnelor.xplatframework.controller;

/**
 * Base of the REST controllers; they use none of its members.
 */
public abstract class BaseController {
}
