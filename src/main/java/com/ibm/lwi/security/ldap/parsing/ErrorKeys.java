package com.ibm.lwi.security.ldap.parsing;

/**
 * Provides translatable message keys for the Error messages which may be emitted 
 * from this package.
 */
public class ErrorKeys
{
    //The following String carries the CVS version string 
    public static final String _sccs_id = "@(#)79        1.4  src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/ldap/parsing/ErrorKeys.java, lwi_security, 53lwi811, 1127A_53lwi811 6/16/11 16:14:10"; //$NON-NLS-1$


    /**
     * <code>"ALR1400E_LdapFilterParser_SUPPLIED_FILTER_IS_EMPTY_ERR"</code>
     */
     public static final String SUPPLIED_FILTER_IS_EMPTY_ERR =
         "ALR1400E_LdapFilterParser_SUPPLIED_FILTER_IS_EMPTY_ERR";


    /**
     * <code>"ALR1401E_LdapFilterParser_BAD_ESCAPED_CHAR_ERR"</code>
     */
     public static final String BAD_ESCAPED_CHAR_ERR =
         "ALR1401E_LdapFilterParser_BAD_ESCAPED_CHAR_ERR";


    /**
     * <code>"ALR1402E_LdapFilterParser_UNEXPECTED_CHAR_ERR"</code>
     */
     public static final String UNEXPECTED_CHAR_ERR =
         "ALR1402E_LdapFilterParser_UNEXPECTED_CHAR_ERR";


    /**
     * <code>"ALR1403E_LdapFilterParser_FAILED_TO_PARSE_FILTER_ERR"</code>
     */
     public static final String FAILED_TO_PARSE_FILTER_ERR =
         "ALR1403E_LdapFilterParser_FAILED_TO_PARSE_FILTER_ERR";


    /**
     * <code>"ALR1404E_LdapFilterParser_PARSING_FAILED_AT_ERR"</code>
     */
     public static final String PARSING_FAILED_AT_ERR =
         "ALR1404E_LdapFilterParser_PARSING_FAILED_AT_ERR";


    /**
     * <code>"ALR1405E_LdapFilterParser_BAD_FINAL_STATE_ERR"</code>
     */
     public static final String BAD_FINAL_STATE_ERR =
         "ALR1405E_LdapFilterParser_BAD_FINAL_STATE_ERR";


    /**
     * <code>"ALR1406E_IAttributeMatcher_EMPTY_STRING_IN_INIT_ERR"</code> -
     * used when a matcher is given a null or empty value to match against.
     */
     static final String EMPTY_STRING_IN_INIT_ERR =
         "ALR1406E_IAttributeMatcher_EMPTY_STRING_IN_INIT_ERR";


    /**
     * <code>"ALR1407E_FilterList_EMPTY_FILTER_LIST_ERR"</code> -
     * used when the list of filters for an AND or OR relation is null or empty.
     */
     public static final String EMPTY_FILTER_LIST_ERR =
         "ALR1407E_FilterList_EMPTY_FILTER_LIST_ERR";


    /**
     * <code>"ALR1408E_LdapFilter_FAILED_TO_FETCH_ATTRIBUTE_ERR"</code> -
     * used when an attribute value cannot be read.
     */
     public static final String FAILED_TO_FETCH_ATTRIBUTE_ERR =
         "ALR1408E_LdapFilter_FAILED_TO_FETCH_ATTRIBUTE_ERR";


    /**
     * <code>"ALR1409E_LdapFilter_UNSUPPORTED_ATTRIBUTE_VALUE_ERR"</code> -
     * used when an attribute value is not a String.
     */
     public static final String UNSUPPORTED_ATTRIBUTE_VALUE_ERR =
         "ALR1409E_LdapFilter_UNSUPPORTED_ATTRIBUTE_VALUE_ERR";


}
