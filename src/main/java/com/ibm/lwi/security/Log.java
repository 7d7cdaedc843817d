package com.ibm.lwi.security;

import java.util.logging.Logger;

/**
 * This class holds the logger for the authentication engine.
 *
 */

public class Log {

    /** SCCS identification string for this class */
    public static final String _sccs_id = "@(#)89        1.6  src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/Log.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:05";

    /** authentication engine logger */
    static Logger logger = Logger.getLogger("com.ibm.lwi.security");

}
