/*
 * Gives the useradmin package one shared java.util.logging Logger, created when the class
 * initializes.
 */
package com.ibm.lwi.security.service.useradmin;

import java.util.logging.Logger;

public class Log
{
   public static final String _sccs_id = "@(#)10        1.6  src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/service/useradmin/Log.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:28";

   /**
    * Package-private, so classes in this same package can log through it.
    */
   static Logger logger = Logger.getLogger("com.ibm.lwi.security.service.useradmin");
}
