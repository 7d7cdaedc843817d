package com.ibm.lwi.security.ldap.parsing;

/**
 * Logically represents an object which tests values of an attribute for matching. 
 */
public interface IAttributeMatcher
{
    // The following String carries the CVS version string 
    public static final String _sccs_id = "@(#)86        1.2  src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/ldap/parsing/IAttributeMatcher.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:18"; //$NON-NLS-1$

    /**
     * Returns true if the value supplied is a match
     * @param val the string value to be tested to determine if it is a match or not
     * @return true if the value supplied is a match
     */
    boolean matches(String val);
}
