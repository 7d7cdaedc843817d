/*
 * Matches any attribute value that is present; the parser builds it for an equality term whose
 * whole value is a single star.
 */
package com.ibm.lwi.security.ldap.parsing;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PresentMatcher implements IAttributeMatcher {

	public final static String _sccs_id = "@(#)95        1.2  src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/ldap/parsing/PresentMatcher.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:22";

	private final static Logger logger = Logger.getLogger(PresentMatcher.class.getPackage().getName());
	private final static String CLASS_NAME = PresentMatcher.class.getName();
	private final static Level FINER_LEVEL = Level.FINER;

	/**
	 * Null and the empty string both count as absent, so (cn=*) fails for an attribute whose value
	 * is empty.
	 */
	@Override
	public boolean matches(String val) {
		if (logger.isLoggable(FINER_LEVEL)) {
			logger.entering(CLASS_NAME, "matches", val);
		}
		// the attribute is present only when it has a non-empty value
		boolean result = !ParserUtils.isEmpty(val);
		if (logger.isLoggable(FINER_LEVEL)) {
			logger.exiting(CLASS_NAME, "matches", result);
		}
		return result;
	}

}
