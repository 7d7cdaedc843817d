/*
 * Shortcuts that look up a message by key through the shared Msg.formatter, passing zero, one or
 * two substitution arguments.
 */
package com.ibm.lwi.security;

public class SecurityUtils {
    /** SCCS identification string for this class */
    public static final String _sccs_id = "@(#)89        1.3  src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/SecurityUtils.java, lwi_security, 53lwi811, 1127A_53lwi811 6/16/11 16:14:08";
    
    public static String getMessage(String key) {
        return Msg.formatter.getString(key);
    }
    
    public static String getMessage(String key, Object arg1) {
        // Wraps the single argument in an array so it fills the message's first placeholder.
        Object [] args = {arg1};
        return Msg.formatter.getString(key, args);
    }
    
    public static String getMessage(String key, Object arg1, Object arg2) {
        Object [] args = {arg1, arg2};
        return Msg.formatter.getString(key, args);
    }
}
