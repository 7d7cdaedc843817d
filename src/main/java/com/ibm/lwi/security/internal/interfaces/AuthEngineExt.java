package com.ibm.lwi.security.internal.interfaces;

import com.ibm.lwi.security.interfaces.IWebAppConfiguration;
import com.ibm.pvc.webcontainer.security.AuthEngine;

/**
 * Extends AuthEngine with a role check that takes the web app configuration of the resource
 * together with the role name.
 */
public interface AuthEngineExt extends AuthEngine
{
	String _sccs_id = "@(#)11        1.3  src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/internal/interfaces/AuthEngineExt.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:13";
	

	/**
	 * Checks whether the subject is granted the given role
	 * @param webAppConfig - the web app configuration object for the web resource
	 * @param roleName - the role name to check
	 * @return - true if the subject is granted the role name for the web app resource false otherwise
	 */
	public boolean hasRoles(IWebAppConfiguration webAppConfig, String roleName);
	
}
