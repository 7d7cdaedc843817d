package com.ibm.lwi.security.interfaces;

/**
 * This interface represents the authorization module that the engine loads and asks whether the
 * roles mapped to a user grant access.
 */
public interface IAuthorizationFragment {

	/**
	 * Checks whether the roles mapped to the user grant access to the web application, or to the
	 * request set on the configuration.
	 * 
	 * @param configuration  IWebAppConfiguration representing authorization rules
	 * @param userName  name of the user
	 * @param roles  the roles mapped to the user
	 * @return true if access is granted, false otherwise
	 * 
	 */
	boolean authorize(IWebAppConfiguration configuration, String userName, String[] roles);

	/**
	 * Checks whether the roles mapped to the user hold the role that a servlet's role reference
	 * names.
	 * 
	 * @param configuration  IWebAppConfiguration representing authorization rules
	 * @param userName  name of the user
	 * @param roles  the roles mapped to the user
	 * @param servletName  name of the servlet
	 * @param roleRef  the role reference of the servlet
	 * @return true if the user has the role, false otherwise
	 * 
	 */
	boolean hasRole(IWebAppConfiguration configuration, String userName, String[] roles, String servletName, String roleRef);
}
