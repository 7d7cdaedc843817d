/*
 * Tests whether an attribute value sorts at or below a fixed bound, as needed for a less-or-equal
 * term of an LDAP filter. The constructor decodes backslash-hex escapes in the bound once, so each
 * later call to matches compares plain text against it.
 */
package com.ibm.lwi.security.ldap.parsing;

import com.ibm.lwi.security.Msg;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LesserOrEqualsMatcher implements IAttributeMatcher {

	public final static String _sccs_id = "@(#)92        1.2  src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/ldap/parsing/LesserOrEqualsMatcher.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:21";

	private final static Logger logger = Logger.getLogger(LesserOrEqualsMatcher.class.getPackage().getName());
	private final static String CLASS_NAME = LesserOrEqualsMatcher.class.getName();
	private final static Level FINER_LEVEL = Level.FINER;

	private String toCompare;
	private boolean caseSensitive;

	/**
	 * Constructor which gets a string that is the
	 * comparator
	 *
	 * @param toCompare
	 * @param caseSensitive
	 */
	public LesserOrEqualsMatcher(String toCompare, boolean caseSensitive) {
		if (logger.isLoggable(FINER_LEVEL)) {
			logger.entering(CLASS_NAME, "constructor", toCompare);
		}
		// A null or empty bound is refused here, so matches always has a string to compare
		// against.
		if (toCompare == null || toCompare.length() == 0) {
			IllegalArgumentException iae = new IllegalArgumentException(Msg.formatter.getString(ErrorKeys.EMPTY_STRING_IN_INIT_ERR));
			logger.throwing(CLASS_NAME, "constructoe", iae);
			throw iae;
		}
		// A backslash without two characters after it makes the decoder throw
		// IllegalArgumentException, which ends construction.
		this.toCompare = ParserUtils.replaceSpecialCharacters(toCompare);
		this.caseSensitive = caseSensitive;
		if (logger.isLoggable(FINER_LEVEL)) {
			logger.exiting(CLASS_NAME, "constructor");
		}
	}

	@Override
	public boolean matches(String val) {
		if (logger.isLoggable(FINER_LEVEL)) {
			logger.entering(CLASS_NAME, "matches", val);
		}
		boolean res = false;
		// The bound is the receiver, so a result of zero or more means val sorts at or before it:
		// with bound "m", "apple" matches and "zebra" does not. The order is by char code, so "9"
		// does not match bound "10", since '1' sorts before '9'.
		if (!caseSensitive) {
			res = toCompare.compareToIgnoreCase(val) >= 0;
		}
		else {
			res = toCompare.compareTo(val) >= 0;
		}
		if (logger.isLoggable(FINER_LEVEL)) {
			logger.exiting(CLASS_NAME, "matches", res);
		}
		return res;
	}

}
