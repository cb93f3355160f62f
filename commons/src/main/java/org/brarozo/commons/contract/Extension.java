/*
 * A String-to-String HashMap, usable as a TExtension type argument.
 */
package org.brarozo.commons.contract;

import java.util.HashMap;

public class Extension extends HashMap<String, String> {
}
