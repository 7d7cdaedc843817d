package com.ibm.lwi.security.ldap.parsing;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class contains utilities methods for the classes that
 * do the LDAP filter parsing
 */
public class ParserUtils {

	public final static String _sccs_id = "@(#)93        1.2  src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/ldap/parsing/ParserUtils.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:21";

	private final static Logger logger = Logger.getLogger(ParserUtils.class.getPackage().getName());
	private final static String CLASS_NAME = ParserUtils.class.getName();
	private final static Level FINER_LEVEL = Level.FINER;

	private static final char ESCAPE_CHAR = '\\';

	private static final String NULL_STR = "null";

	/**
	 * This method will receive a string that may contain
	 * special characters represented by escape character
	 * and 2 hexadecimal characters, and replace those characters
	 * with their <i>real</i> form.
	 *
	 * @param toFix String to decode
	 * @return Decoded string
	 */
	static public String replaceSpecialCharacters(String toFix) {
		if (logger.isLoggable(FINER_LEVEL)) {
			logger.entering(CLASS_NAME, "replaceSpecialCharacters", toFix);
		}
		String toReturn;
		// Null and empty strings are returned as they are, without the exiting log entry.
		if (toFix == null || toFix.length() == 0) {
			return toFix;
		}
		StringBuilder strBuild = new StringBuilder(toFix.length());
		for (int i = 0; i < toFix.length(); ++i) {
			char ch = toFix.charAt(i);
			if (ch == ESCAPE_CHAR) {
				// A backslash needs two more characters after it, so "ab\4" throws
				// IllegalArgumentException. Those two characters must be hex digits.
				if (i + 2 >= toFix.length()) {
					IllegalArgumentException iae = new IllegalArgumentException("Illegal escape character found in string: " + toFix);
					logger.throwing(CLASS_NAME, "replaceSpecialCharacters", iae);
					throw iae;
				}
				char replasing = hexaRepToChar(toFix.charAt(i + 1), toFix.charAt(i + 2));
				strBuild.append(replasing);
				// Skips the two digits just decoded so they are not copied literally.
				i += 2;
			}
			else {
				strBuild.append(ch);
			}
		}
		toReturn = strBuild.toString();
		if (logger.isLoggable(FINER_LEVEL)) {
			logger.exiting(CLASS_NAME, "replaceSpecialCharacters", toReturn);
		}
		return toReturn;
	}

	/**
	 * Receives two hexadecimal characters and represent them as a single character
	 * @param hi Higher 4 bits - Character to represent
	 * @param lo Low 4 bits - Character to represent
	 * @return The character that the two hexadecimal represents
	 */
	private static char hexaRepToChar(char hi, char lo) {
		int hiBits = charToHexa(hi);
		int loBits = charToHexa(lo);
		// Example: '4' and 'F' give (4 << 4) + 15 = 79. For valid digits the result always lies in
		// 0..255.
		return (char) ((hiBits << 4) + loBits);
	}

	/**
	 * Translate the given hexadecimal character to it's base 10 value
	 * @param ch Hexadecimal to translate to decimal
	 * @return The decimal value that the given hexadecimal represents
	 */
	private static int charToHexa(char ch) {
		int hexa;
		if (ch >= '0' && ch <= '9') {
			hexa = ch - '0';
		}
		else if (ch >= 'A' && ch <= 'F') {
			hexa = ch - 'A';
			hexa += 10;
		}
		else { // lower case hexadecimal digit
			hexa = ch - 'a';
			hexa += 10;
		}
		return hexa;
	}

	/**
	 * convert object to string
	 * @param toConvert
	 * @return String representation of the given object
	 */
	public final static String objectToString(Object toConvert) {
		if (toConvert == null) return NULL_STR;
		// Same form as the default Object.toString, so a toString override of the object is never
		// called.
		return toConvert.getClass().getName() + "@" + Integer.toHexString(toConvert.hashCode());
	}

	/**
	 * @param str
	 * @return If a given string is Empty
	 */
	public final static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
