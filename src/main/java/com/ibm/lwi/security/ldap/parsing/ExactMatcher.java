package com.ibm.lwi.security.ldap.parsing;

import com.ibm.lwi.security.Msg;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Matches if the attribute value is exactly as provided. The only exception to this
 * rule is the replacement special characters (see {@link ParserUtils#replaceSpecialCharacters(String)
 * <code>replaceSpecialCharacters(String)</code>}) 
 */
public class ExactMatcher
    implements IAttributeMatcher
{
    // The following String carries the CVS version string 
    public static final String _sccs_id = "@(#)80        1.2  src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/ldap/parsing/ExactMatcher.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:15"; //$NON-NLS-1$

    /** Java Logging related definitions */
    private static final Logger logger = 
        Logger.getLogger(ExactMatcher.class.getPackage().getName());
    private static final String CLASS_NAME = ExactMatcher.class.getName();
    private static final Level FINER_LEVEL = Level.FINER;

    private String toMatch;
    
    private boolean caseSensitive;
    
    /**
     * Constructs a new ExactMatcher instance.
     * @param valueToMatch The value to match against. Should not be null or empty
     * @throws IllegalArgumentException if <code>valueToMatch</code> is null or empty
     */
    public ExactMatcher(String valueToMatch, boolean caseSensitive)
    {
        if(logger.isLoggable(FINER_LEVEL))
        {
            logger.entering(CLASS_NAME, "constructor", valueToMatch); //$NON-NLS-1$
        }
        
        // The check runs on the raw argument, before special characters are replaced, so only a
        // null or zero-length input is rejected here.
        if(valueToMatch == null || valueToMatch.length() == 0)
        {
            IllegalArgumentException iae = new IllegalArgumentException(
                    Msg.formatter.getString(ErrorKeys.EMPTY_STRING_IN_INIT_ERR));
            logger.throwing(CLASS_NAME, "constructor", iae); //$NON-NLS-1$
            throw iae;
        }
        //preprocess the special characters once here rather than on every match
        this.toMatch = ParserUtils.replaceSpecialCharacters(valueToMatch);
        this.caseSensitive = caseSensitive;
        
        if(logger.isLoggable(FINER_LEVEL))
        {
            logger.exiting(CLASS_NAME, "constructor"); //$NON-NLS-1$
        }
    }
    
    /**
     * Checks if the value matches exactly.
     * @see com.ibm.lwi.security.ldap.parsing.IAttributeMatcher#matches(java.lang.String)
     */
    public boolean matches(String val)
    {
        if(logger.isLoggable(FINER_LEVEL))
        {
            logger.entering(CLASS_NAME, "matches", val); //$NON-NLS-1$
        }
        
        boolean matches = false;
        if(caseSensitive)
        {
            // toMatch is never null after construction, so a null val gives false from equals or
            // equalsIgnoreCase rather than an exception. Only the constructor value has its
            // special characters replaced; val is compared exactly as received.
            matches = toMatch.equals(val);
        }
        else
        {
            matches = toMatch.equalsIgnoreCase(val);
        }

        if(logger.isLoggable(FINER_LEVEL))
        {
            logger.exiting(CLASS_NAME, "matches", Boolean.valueOf(matches)); //$NON-NLS-1$
        }
        
        return matches;
    }

}
