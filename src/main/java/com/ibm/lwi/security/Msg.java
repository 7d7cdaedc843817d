package com.ibm.lwi.security;

import com.ibm.lwi.security.utils.Formatter;

import java.util.ResourceBundle;

/**
 * Interface for messages associated with the authentication engine.
 *
 */


public class Msg {

    /** SCCS identification string for this class */
    public static final String _sccs_id = "@(#)90        1.5  src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/Msg.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:06";

    // Message formatter
    public static Formatter formatter = null;
    
    /**
     * This runs on first use of Msg. If the resource bundle is missing, getBundle throws
     * MissingResourceException, so Msg and every caller fail to initialize.
     */
    static
    {
        ResourceBundle resourceBundle = ResourceBundle.getBundle("com.ibm.lwi.security.nls.ExternalMessages");
        formatter = new Formatter(resourceBundle);
    }
        
}
