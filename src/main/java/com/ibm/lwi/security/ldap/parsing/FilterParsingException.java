package com.ibm.lwi.security.ldap.parsing;

/**
 * A <code>FilterParsingException</code> indicates that an LDAP filter
 * could not be parsed.
 */
public class FilterParsingException extends Exception {

    public static final String _sccs_id = "@(#)83        1.2  src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/ldap/parsing/FilterParsingException.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:16";

    /**
     * Keeping this fixed lets serialized instances deserialize across builds; changing it makes
     * older serialized data fail with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L; /* serial version ID for versioning */

    /**
     * Creates a new <code>FilterParsingException</code> with the specified 
     * details message.
     * @param details the detail message
     */
    public FilterParsingException(String details) {
        super(details);
    }
    
    
    /**
     * Creates a new <code>FilterParsingException</code> with the specified 
     * details message and causing exception.
     * @param details the detail message
     * @param cause the exception that caused this one
     */
    public FilterParsingException(String details, Exception cause) {
        // The cause is typed as Exception, so Errors cannot be wrapped here; it is kept for
        // getCause and stack traces.
        super(details, cause);
    }
    
    

}
