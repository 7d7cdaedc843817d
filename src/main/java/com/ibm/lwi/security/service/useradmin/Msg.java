/*
 * Loads the ExternalMessages resource bundle once, when the class initializes, and exposes a
 * Formatter built from it through a public static field.
 */
package com.ibm.lwi.security.service.useradmin;

import com.ibm.lwi.security.utils.Formatter;

import java.util.ResourceBundle;

public class Msg
{
   public static final String _sccs_id = "@(#)11        1.6  src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/service/useradmin/Msg.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:29";
   
   /**
    * Formatter for the messages in the "com.ibm.lwi.security.nls.ExternalMessages" bundle.
    */
   public static Formatter formatter = null;
   
   static
   {
	   // If this bundle is missing, getBundle throws, class initialization fails and Msg cannot be
	   // used.
	   ResourceBundle resourceBundle = ResourceBundle.getBundle("com.ibm.lwi.security.nls.ExternalMessages");
	   formatter = new Formatter(resourceBundle);
   }
}
