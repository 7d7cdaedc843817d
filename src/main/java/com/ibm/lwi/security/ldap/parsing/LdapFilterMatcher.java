package com.ibm.lwi.security.ldap.parsing;

import com.ibm.lwi.security.Msg;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

/**
 * Used to implement ldap filter terms on a single attribute, such as
 * <code>(objectCategory=person)</code> 
 */
public class LdapFilterMatcher extends LdapFilter
{
    // The following String carries the CVS version string 
    public static final String _sccs_id = "@(#)89        1.3  src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/ldap/parsing/LdapFilterMatcher.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:19"; //$NON-NLS-1$

    /** Java Logging related definitions */
    private static final Logger logger = Logger
            .getLogger(LdapFilterMatcher.class.getPackage().getName());
    private static final String CLASS_NAME = LdapFilterMatcher.class.getName();
    private static final Level FINER_LEVEL = Level.FINER;

    private IAttributeMatcher matcher;

    private String attributeID;

    /**
     * Constructs a new LdapFilterMatcher instance designed to test if the
     * attribute specified matches the value provided
     * 
     * @param attributeId
     *            the attribute name.
     * @param matcher
     *            the <code>IAttributeMatcher</code> which logically holds the
     *            criteria used to judge if a value is a match
     */
    public LdapFilterMatcher(String attributeId, IAttributeMatcher matcher)
    {
        super();
        if (logger.isLoggable(FINER_LEVEL))
        {
            Object[] params = { "attributeId", attributeId, //$NON-NLS-1$
                    "matcher", matcher }; //$NON-NLS-1$
            logger.entering(CLASS_NAME, "constructor", params); //$NON-NLS-1$
        }
        this.matcher = matcher;
        this.attributeID = attributeId;

        if (logger.isLoggable(FINER_LEVEL))
        {
            logger.exiting(CLASS_NAME, "constructor"); //$NON-NLS-1$
        }
    }

    /**
     * 
     * @see com.ibm.lwi.security.ldap.parsing.LdapFilter#getAttributes()
     */
    public String[] getAttributes()
    {
        if (logger.isLoggable(FINER_LEVEL))
        {
            logger.entering(CLASS_NAME, "getAttributes"); //$NON-NLS-1$
        }
        String[] attributes = { attributeID };

        if (logger.isLoggable(FINER_LEVEL))
        {
            logger.exiting(CLASS_NAME, "getAttributes", attributes); //$NON-NLS-1$
        }
        return attributes;
    }

    /**
     * Returns true if the value of the attribute matches. See
     * {@link IAttributeMatcher#matches(String) <code>IAttributeMatcher.matches(String)</code>}.
     * 
     * @see com.ibm.lwi.security.ldap.parsing.LdapFilter#matchesFilter(javax.naming.directory.Attributes)
     */
    protected boolean matchesFilter(Attributes attributes)
    {
        if (logger.isLoggable(FINER_LEVEL))
        {
            logger.entering(CLASS_NAME, "matchesFilter", //$NON-NLS-1$
                    ParserUtils.objectToString(attributes));
        }
        // Whether this lookup ignores case in the attribute name depends on how the Attributes
        // object was built.
        Attribute value = attributes.get(attributeID);
        // A missing attribute is a non-match rather than an error. Under a NOT prefix it becomes a
        // match in LdapFilter.matches.
        if (value == null)
        {
            if (logger.isLoggable(FINER_LEVEL))
            {
                logger.exiting(CLASS_NAME, "matchesFilter", Boolean.valueOf(false)); //$NON-NLS-1$
            }
            return false;
        }
        else
        {
            Object objectVal = null;
            try
            {
                // Any one matching value is enough. For objectClass with values "top" and
                // "person", (objectClass=person) returns true at the second value, and values
                // after a match are never read or cast. An attribute with no values falls through
                // and returns false.
                for (int i = 0; i < value.size(); i++)
                {
                    objectVal = value.get(i);
                    // Any non-String value reached before a match throws ClassCastException, which
                    // is reported below as an unsupported value. A null value passes the cast and
                    // goes to the matcher.
                    String strVal = (String) objectVal;

                    if (matcher.matches(strVal))
                    {
                        if (logger.isLoggable(FINER_LEVEL))
                        {
                            logger.exiting(CLASS_NAME, "matchesFilter", Boolean.valueOf(true)); //$NON-NLS-1$
                        }
                        return true;
                    }
                }
            }
            catch (NamingException ne)
            {
                // matchesFilter declares no checked exceptions, so a failure to read a value is
                // rethrown unchecked, with the attribute name in the message and the
                // NamingException as the cause.
                RuntimeException rte = new RuntimeException(
                        Msg.formatter.getString(
                                ErrorKeys.FAILED_TO_FETCH_ATTRIBUTE_ERR, attributeID), ne);
                logger.throwing(CLASS_NAME, "matches", rte); //$NON-NLS-1$
                throw rte;
            }
            catch (ClassCastException cce)
            {
                RuntimeException rte = new RuntimeException(Msg.formatter.getString(
                        ErrorKeys.UNSUPPORTED_ATTRIBUTE_VALUE_ERR, attributeID), cce);
                logger.throwing(CLASS_NAME, "matches", rte); //$NON-NLS-1$
                throw rte;
            }
        }

        if (logger.isLoggable(FINER_LEVEL))
        {
            logger.exiting(CLASS_NAME, "matchesFilter", Boolean.valueOf(false)); //$NON-NLS-1$
        }

        return false;
    }

}
