package com.ibm.lwi.security.interfaces;

import javax.servlet.http.HttpServletRequest;

/**
 * This interface represents the security configuration of a web application as the
 * authorization module reads it: its security roles, its security constraints with their web
 * resource collections, its servlets with their role references, and the request being checked.
 */
public interface IWebAppConfiguration {

	/**
	 * Returns the context ID of the web application.
	 * 
	 * @return the context ID
	 */
	String getContextID();

	/**
	 * Returns the number of security roles.
	 * 
	 * @return the number of security roles
	 */
	int getSecurityRolesSize();

	/**
	 * Returns the number of security constraints.
	 * 
	 * @return the number of security constraints
	 */
	int getSecurityConstraintsSize();

	/**
	 * Returns the number of servlets.
	 * 
	 * @return the number of servlets
	 */
	int getServletsSize();

	/**
	 * Returns the number of web resource collections of a security constraint.
	 * 
	 * @param secConstraintIndex  the security constraint index
	 * @return the number of web resource collections
	 */
	int getWebResourceCollectionSize(int secConstraintIndex);

	/**
	 * Returns the number of role references of a servlet.
	 * 
	 * @param servletIndex  the servlet index
	 * @return the number of role references
	 */
	int getRoleReferenceSize(int servletIndex);

	/**
	 * Returns the servlet names.
	 * 
	 * @return array of servlet names
	 */
	String[] getServletNames();

	/**
	 * Returns the security role names.
	 * 
	 * @return array of security role names
	 */
	String[] getSecurityRoles();

	/**
	 * Returns the HTTP methods of a web resource collection, or null if it lists none.
	 * 
	 * @param secConstraintIndex  the security constraint index
	 * @param webResourceCollectionIndex  the web resource collection index
	 * @return the HTTP methods
	 */
	String[] getHttpMethods(int secConstraintIndex, int webResourceCollectionIndex);

	/**
	 * Returns the URL patterns of a web resource collection, or null if it lists none.
	 * 
	 * @param secConstraintIndex  the security constraint index
	 * @param webResourceCollectionIndex  the web resource collection index
	 * @return the URL patterns
	 */
	String[] getUrlPatterns(int secConstraintIndex, int webResourceCollectionIndex);

	/**
	 * Returns the roles of a security constraint's auth constraint, or null if it has none.
	 * 
	 * @param secConstraintIndex  the security constraint index
	 * @return the role names
	 */
	String[] getAuthConstraintRoles(int secConstraintIndex);

	/**
	 * Returns the transport guarantee of a security constraint, or null if it has none.
	 * 
	 * @param secConstraintIndex  the security constraint index
	 * @return the transport guarantee
	 */
	String getTransportGuarantee(int secConstraintIndex);

	/**
	 * Returns the role name of a servlet's role reference.
	 * 
	 * @param servletIndex  the servlet index
	 * @param roleRefIndex  the role reference index
	 * @return the role name
	 */
	String getRoleReferenceName(int servletIndex, int roleRefIndex);

	/**
	 * Returns the role link of a servlet's role reference.
	 * 
	 * @param servletIndex  the servlet index
	 * @param roleRefIndex  the role reference index
	 * @return the role link
	 */
	String getRoleReferenceLink(int servletIndex, int roleRefIndex);

	/**
	 * Sets the request being checked.
	 * 
	 * @param httpRequest  the request
	 */
	void setRequest(HttpServletRequest httpRequest);

	/**
	 * Returns the request being checked.
	 * 
	 * @return the request
	 */
	HttpServletRequest getRequest();
}
