/*
 * Holds one package-private logger that the authentication service classes in this package, such
 * as AuthenticationService, share for tracing.
 */
package com.ibm.lwi.security.service.authentication;

import java.util.logging.Logger;

public class Log {
  public static final String _sccs_id = "@(#)39        1.4  src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/service/authentication/Log.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:24";

    static Logger logger = Logger.getLogger("com.ibm.lwi.security.service.authentication");

}
