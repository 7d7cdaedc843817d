package com.ibm.lwi.security.ldap.parsing;

import com.ibm.lwi.security.Msg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.directory.Attributes;

/**
 * Used to implement the <strong>AND</strong> (&amp;) relation or the <strong>OR</strong> 
 * (|) relation between filters.
 */
public class FilterList
    extends LdapFilter
{
    // The following String carries the CVS version string 
    public static final String _sccs_id = "@(#)82        1.2  src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/ldap/parsing/FilterList.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:16"; //$NON-NLS-1$

    /** Java Logging related definitions */
    private static final Logger logger = 
        Logger.getLogger(FilterList.class.getPackage().getName());
    private static final String CLASS_NAME = FilterList.class.getName();
    private static final Level FINER_LEVEL = Level.FINER;

    
    private List<LdapFilter> subFilters;
    
    //Default to AND relation
    private boolean ORRelationFlag = false;

    /**
     * Constructs a new FilterList based on the filters provided and the required
     * relation between the sub filters
     * @param filters the sub filter which represent the terms in the filter list
     * @param isORRelation if true, specifies that the relation to implement is
     * the <strong>OR</strong> (|) relation. If false the <strong>AND</strong> (&amp;) relation
     * @throws IllegalArgumentException if <code>filters</code> is null or empty
     */
    public FilterList(List<LdapFilter> filters, boolean isORRelation)
    {
        if (logger.isLoggable(FINER_LEVEL)) {
            Object[] params = { "filters", filters, "isORRelation", isORRelation }; //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
            logger.entering(CLASS_NAME, "constructor", params); //$NON-NLS-1$
        }

        // An empty list must be refused: matchesFilter would then skip its loop and return the
        // starting result, true for AND and false for OR, with no term tested.
        if (filters == null || filters.size() == 0)
        {
            IllegalArgumentException iae = new IllegalArgumentException(
                    Msg.formatter.getString(ErrorKeys.EMPTY_FILTER_LIST_ERR));
            logger.throwing(CLASS_NAME, "constructor", iae); //$NON-NLS-1$
            throw iae;
        }
        // The caller's list is kept by reference, so later changes to it change what this filter
        // evaluates and which attributes it reports.
        this.subFilters = filters;
        this.ORRelationFlag = isORRelation;

        if (logger.isLoggable(FINER_LEVEL))
        {
            logger.exiting(CLASS_NAME, "constructor"); //$NON-NLS-1$
        }
    }
    
    /**
     * Returns the attributes implicated by the sub-filters, excluding duplicates
     * @see com.ibm.lwi.security.ldap.parsing.LdapFilter#getAttributes()
     */
    public String[] getAttributes()
    {
        if (logger.isLoggable(FINER_LEVEL))
        {
            logger.entering(CLASS_NAME, "getAttributes" ); //$NON-NLS-1$
        }

        // HashMap used to prune out duplicates
        Map<String, Object> attrMap = new HashMap<String, Object>();

        // A null array from a sub-filter would throw NullPointerException here, which is why
        // getAttributes must return String[0] instead. The names come back in HashMap order, which
        // is not the order they appear in the filter.
        for (LdapFilter filter : subFilters) {
            String[] attributes = filter.getAttributes();
            for (String attr : attributes) {
                attrMap.put(attr, null);
            }
        }

        Set<String> keySet = attrMap.keySet();
        String[] toReturn = keySet.toArray(new String[keySet.size()]);
        if (logger.isLoggable(FINER_LEVEL))
        {
            logger.exiting(CLASS_NAME, "getAttributes", toReturn); //$NON-NLS-1$
        }
        return toReturn;
    }

    /**
     * Returns true if at least 1 sub-filter matches and this filter list implements the
     * <strong>OR</strong> relation.
     * <p>
     * Returns true if all the sub-filters match and this <code>FilterList</code>
     * implements the <strong>AND</strong> relation.
     * <p>
     * Returns false otherwise.
     * @see com.ibm.lwi.security.ldap.parsing.LdapFilter#matchesFilter(javax.naming.directory.Attributes)
     */
    protected boolean matchesFilter(Attributes attributes)
    {
        if(logger.isLoggable(FINER_LEVEL))
        {
            logger.entering(CLASS_NAME, "matchesFilter", //$NON-NLS-1$
                    ParserUtils.objectToString(attributes));
        }
        
        // no match found for OR means false; no mismatch found for AND means true
        boolean result = !ORRelationFlag;
        
        // Evaluation stops at the first deciding term, so later sub-filters are never run. For
        // (|(a=1)(b=2)), when a=1 matches, b is not read and cannot throw. Each sub-filter's
        // matches applies its own NOT before this loop sees the result.
        for (LdapFilter filter : subFilters) {
            if (filter.matches(attributes))
            {
                if (ORRelationFlag)
                {
                    result = true;
                    break;
                }
            } 
            else 
            {
                if (!ORRelationFlag)
                {
                    result = false;
                    break;
                }
            }
        }
        if(logger.isLoggable(FINER_LEVEL))
        {
            logger.exiting(CLASS_NAME, "matchesFilter", Boolean.valueOf(result)); //$NON-NLS-1$
        }
        return result;
    }
}
