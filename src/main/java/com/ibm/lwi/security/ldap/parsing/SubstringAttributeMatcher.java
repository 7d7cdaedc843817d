/*
 * Matches attribute values against a substring pattern in which asterisks separate a prefix, any
 * middle strings and a suffix. The constructor splits the pattern on the asterisk and passes each
 * piece through ParserUtils.replaceSpecialCharacters. When matching ignores case, it also
 * lower-cases each piece, and matches lower-cases the input the same way. Matching walks left to
 * right: the prefix must start the value, each middle string is taken at its first occurrence
 * after the previous one, and the suffix must end the value without overlapping text already
 * consumed. The parsed pieces are set only in the constructor, so one instance can test many
 * values.
 */
package com.ibm.lwi.security.ldap.parsing;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Attribute matcher for a substring condition. Example:
 * <br></br>
 * attribute=subst*ing<br></br>
 * <ul>
 * <li>subst ... prefix</li>
 * <li>ing ... suffix</li>
 * <li>* ... zero or more occurrences of any chars. Can occur before first string, after last one, between two strings.
 * </ul>
 */
public class SubstringAttributeMatcher implements IAttributeMatcher {
  public static final String _sccs_id = "@(#)96        1.2  src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/ldap/parsing/SubstringAttributeMatcher.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:23";

    /**
     * Named after the package rather than the class, so it follows the package's logging
     * configuration.
     */
    private static final Logger logger = Logger.getLogger(SubstringAttributeMatcher.class.getPackage().getName());
    private static final String CLASS_NAME = SubstringAttributeMatcher.class.getName();
    @SuppressWarnings("boxing")
    private static final Level FINER_LEVEL = Level.FINER;
    
    /**
     * Regex form, because String.split takes a regular expression; STAR_STR is the literal form
     * used with endsWith.
     */
    private static final String STAR_EXPR = "\\*";
    private static final String STAR_STR = "*";

    /**
     * Empty string when the pattern starts with an asterisk, which startsWith always accepts;
     * lower-cased when matching ignores case.
     */
    private String prefix;
    private String suffix;
    /**
     * Null when the pattern has no pieces between the prefix and the suffix.
     */
    private String[] middleStrings;
    private boolean caseSensitive;

    /**
     * Constructor. Uses parser methods to decode the expression.
     * 
     * @param expression attribute value with some (special) characters
     * @param caseSensitive true if the string comparison final must be case sensitive
     * 
     * @see ParserUtils#replaceSpecialCharacters(String)
     */
    public SubstringAttributeMatcher(String expression, boolean caseSensitive) {
        // Each logging call is guarded so its arguments are not built when FINER is off.
        if (logger.isLoggable(FINER_LEVEL)) {
            logger.entering(CLASS_NAME, "constructor", expression);
        }
        // split drops trailing empty strings, so "a*b*" yields only "a" and "b"; that is why the
        // trailing asterisk is tested separately below.
        String[] splited = expression.split(SubstringAttributeMatcher.STAR_EXPR);

        String prefix = null;
        if (splited[0] != null) {
            prefix = splited[0];
            prefix = ParserUtils.replaceSpecialCharacters(prefix);
            if (!caseSensitive) {
                prefix = prefix.toLowerCase();
            }
        }

        int index = 1;
        // do we have suffix?
        int sufPrefLength = 2;
        if (expression.endsWith(SubstringAttributeMatcher.STAR_STR)) {
            sufPrefLength = 1;
        }

        String[] middleStrings = null;
        if (splited.length > sufPrefLength) {
            middleStrings = new String[splited.length - sufPrefLength];
        }

        // Fills pieces 1 to length minus sufPrefLength; afterwards index points at the piece
        // holding the suffix, if there is one.
        for (; index < splited.length - sufPrefLength + 1; index++) {
            middleStrings[index - 1] = ParserUtils.replaceSpecialCharacters(splited[index]);
            if ((middleStrings[index - 1] != null && !caseSensitive)) {
                middleStrings[index - 1] = middleStrings[index - 1].toLowerCase();
            }
        }

        String suffix = null;
        if (sufPrefLength == 2) {
            // For "a*b*c" the pieces are "a", "b", "c": the loop stored "b" as a middle string and
            // stopped with index 2, so "c" becomes the suffix.
            suffix = splited[index];
            suffix = ParserUtils.replaceSpecialCharacters(suffix);
            if ((suffix != null && !caseSensitive)) {
                suffix = suffix.toLowerCase();
            }
        }

        this.prefix = prefix;
        this.suffix = suffix;
        this.middleStrings = middleStrings;
        this.caseSensitive = caseSensitive;
        
        if (logger.isLoggable(FINER_LEVEL)) {
            logger.exiting(CLASS_NAME, "constructor");
        }
    }

    /**
     * Tells if the value matches some criteria with special characters.
     * 
     * @param toCompare value to test against criteria
     * @return true if the value matches
     */
    @Override
    public boolean matches(String toCompare) {
        if (logger.isLoggable(FINER_LEVEL)) {
            logger.entering(CLASS_NAME, "matches", toCompare);
        }
        // Empty or null input never matches, whatever the pattern.
        if (toCompare == null || toCompare.length() == 0) {
            if (logger.isLoggable(FINER_LEVEL)) {
                logger.exiting(CLASS_NAME, "matches", Boolean.valueOf(false));
            }
            return false;
        }

        if (!caseSensitive) {
            toCompare = toCompare.toLowerCase();
        }
        // End of the part of the input already consumed by the prefix and the middle strings.
        int currIndex = 0;
        if (prefix != null) {
            if (!toCompare.startsWith(prefix)) {
                if (logger.isLoggable(FINER_LEVEL)) {
                    logger.exiting(CLASS_NAME, "matches", Boolean.valueOf(false));
                }
                return false;
            }
            currIndex = prefix.length();
        }

        if (middleStrings != null) {
            for (String sub : middleStrings) {
                // Stops with false once the whole input is consumed, before searching for the next
                // middle string.
                if (currIndex >= toCompare.length()) {
                    if (logger.isLoggable(FINER_LEVEL)) {
                        logger.exiting(CLASS_NAME, "matches", Boolean.valueOf(false));
                    }
                    return false;
                }
                // The first occurrence is taken, which leaves the most input for the strings after
                // it.
                currIndex = toCompare.indexOf(sub, currIndex);
                if (currIndex == -1) {
                    if (logger.isLoggable(FINER_LEVEL)) {
                        logger.exiting(CLASS_NAME, "matches", Boolean.valueOf(false));
                    }
                    return false;
                } else {
                    currIndex += sub.length();
                }
            }
        }

        if (suffix != null) {
            // Keeps the suffix from overlapping consumed text: for pattern "ab*ba" and input
            // "aba", the index is 2 and 2 + 2 > 3, so the result is false even though "aba" ends
            // with "ba".
            if (currIndex + suffix.length() > toCompare.length()) {
                if (logger.isLoggable(FINER_LEVEL)) {
                    logger.exiting(CLASS_NAME, "matches", Boolean.valueOf(false));
                }
                return false;
            }
            boolean res = toCompare.endsWith(suffix);
            if (logger.isLoggable(FINER_LEVEL)) {
                logger.exiting(CLASS_NAME, "matches", Boolean.valueOf(res));
            }
            return res;
        }

        // With no suffix the pattern ended with an asterisk, so any remaining characters are
        // accepted.
        if (logger.isLoggable(FINER_LEVEL)) {
            logger.exiting(CLASS_NAME, "matches", Boolean.valueOf(true));
        }
        return true;
    }
}
