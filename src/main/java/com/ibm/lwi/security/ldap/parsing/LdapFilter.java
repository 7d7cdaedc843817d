package com.ibm.lwi.security.ldap.parsing;

import javax.naming.directory.Attributes;

/**
 * Logically represents a LDAPv3 filter
 * and provides a means to test a set of LDAP attributes as implicated by the filter. 
 */
public abstract class LdapFilter
{
    // The following String carries the CVS version string 
    public static final String _sccs_id = "@(#)88        1.2  src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/ldap/parsing/LdapFilter.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:19"; //$NON-NLS-1$

    /**
     * Once set, this flag is never cleared. Calling setNotPrefix twice still means a single NOT,
     * not a double negation.
     */
    private boolean notFlag = false;
    
    /**
     * Create a new LdapFilter object
     */
    public LdapFilter() {}
    
    /**
     * Returns an array of the names of the attributes implicated by this instance
     * @return an array of the names of the attributes implicated by this instance. Should
     * not return null. Return <code>String[0]</code> if no attributes are referenced
     */
    public abstract String[] getAttributes();

    /**
     * Returns true if the filter matches. A filter matches if the filter does not have
     * the <strong>NOT</strong> (!) condition and {@link #matchesFilter(Attributes)
     * <code>matchesFilter(Attributes)</code>} returns true, or if the filter has the
     * <strong>NOT</strong> (!) condition and {@link #matchesFilter(Attributes)
     * <code>matchesFilter(Attributes)</code>} returns false.
     * @param attributes {@link Attributes Attributes}. Should not be null.
     * @return true if the filter matches, else false.
     */
    public boolean matches(Attributes attributes) {
        // The result is matchesFilter inverted when notFlag is set. A negated term whose attribute
        // is missing gives matchesFilter false, so the filter matches.
        if (matchesFilter(attributes)) {
            return !notFlag;
        }
        return notFlag;
    }

    /**
     * Marks this filter as having the <strong>NOT</strong> (!) condition.
     */
    public void setNotPrefix() {
        notFlag = true;
    }
    
    /**
     * Determines if the filter matches the attributes or not. If the filter implicates
     * attributes which are not in the attributes object then the filter does not match
     * 
     * @param attributes {@link Attributes Attributes}. Should not be null.
     * @return true if the filter matches, otherwise false. Note that the 
     * <code>!</code> prefix is not handled here but by {@link #matches(Attributes) 
     * <code>matches(Attributes)</code>}
     */
    protected abstract boolean matchesFilter(Attributes attributes);
}
