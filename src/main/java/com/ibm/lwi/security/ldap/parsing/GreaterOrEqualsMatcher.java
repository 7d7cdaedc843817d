package com.ibm.lwi.security.ldap.parsing;

import com.ibm.lwi.security.Msg;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Matches if the value in the attribute is Greater or equals to the value provided at
 * construction time.
 */
public class GreaterOrEqualsMatcher implements IAttributeMatcher
{
    // The following String carries the CVS version string 
    public static final String _sccs_id = "@(#)85        1.2  src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/ldap/parsing/GreaterOrEqualsMatcher.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:17"; //$NON-NLS-1$

    /** Java Logging related definitions */
    private static final Logger logger = Logger
            .getLogger(GreaterOrEqualsMatcher.class.getPackage().getName());
    private static final String CLASS_NAME = GreaterOrEqualsMatcher.class
            .getName();
    private static final Level FINER_LEVEL = Level.FINER;

    private String toCompare;
    
    private boolean caseSensitive;

    /**
     * Constructs a new GreaterOrEqualsMatcher instance.
     * 
     * @param toCompare
     *            the value to compare to the attribute value
     * @throws IllegalArgumentException
     *             if <code>toCompare</code> is null or empty
     */
    public GreaterOrEqualsMatcher(String toCompare, boolean caseSensitive)
    {
        if (logger.isLoggable(FINER_LEVEL))
        {
            logger.entering(CLASS_NAME, "constructor", toCompare); //$NON-NLS-1$
        }

        if (toCompare == null || toCompare.length() == 0)
        {
            IllegalArgumentException iae = new IllegalArgumentException(Msg.formatter
                    .getString(ErrorKeys.EMPTY_STRING_IN_INIT_ERR));
            logger.throwing(CLASS_NAME, "constructor", iae); //$NON-NLS-1$
            throw iae;
        }
        //preprocess the special characters once here rather than on every match
        this.toCompare = ParserUtils.replaceSpecialCharacters(toCompare);
        this.caseSensitive = caseSensitive;

        if (logger.isLoggable(FINER_LEVEL))
        {
            logger.exiting(CLASS_NAME, "constructor"); //$NON-NLS-1$
        }
    }

    /**
     * Compares the value to the value provided at construction time, and returns
     * true if the value is greater or equals to the value provided at construction
     * time. See {@link String#compareTo(String) <code>String#compareTo(String)</code>}
     * @see com.ibm.lwi.security.ldap.parsing.IAttributeMatcher#matches(java.lang.String)
     */
    public boolean matches(String val)
    {
        if (logger.isLoggable(FINER_LEVEL))
        {
            logger.entering(CLASS_NAME, "matches", val); //$NON-NLS-1$
        }

        boolean result = false;
        if (caseSensitive)
        {
            // A value matches when it sorts at or after toCompare. The comparison is lexicographic
            // by character, not numeric: for toCompare "9", the value "10" does not match because
            // '1' sorts before '9'. A null val throws NullPointerException from compareTo.
            result = toCompare.compareTo(val) <= 0;
        }
        else
        {
            // Case is ignored for each character, so "abc" and "ABC" compare equal and both match.
            result = toCompare.compareToIgnoreCase(val) <= 0;
        }

        if (logger.isLoggable(FINER_LEVEL))
        {
            logger.exiting(CLASS_NAME, "matches"); //$NON-NLS-1$
        }

        return result;
    }
}
