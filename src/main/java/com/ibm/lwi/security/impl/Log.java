package com.ibm.lwi.security.impl;

import java.util.logging.Logger;

/**
 * This class holds the logger for the authentication engine implementation.
 *
 */

public class Log {

    /** SCCS identification string for this class */
    public static final String _sccs_id = "@(#)99        1.6  src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/impl/Log.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:11";

    /** Authentication engine implementation logger */
    static Logger logger = Logger.getLogger("com.ibm.lwi.security.impl");

}
