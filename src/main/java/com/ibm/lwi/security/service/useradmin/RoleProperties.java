/*
 * Declares a class that contains no logic, only the public string constant _sccs_id.
 */
package com.ibm.lwi.security.service.useradmin;

public class RoleProperties
{
   public static final String _sccs_id = "@(#)12        1.6  src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/service/useradmin/RoleProperties.java, lwi_security, 53lwi811, 1127A_53lwi811 6/16/11 16:14:12";
   
}
