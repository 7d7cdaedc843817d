package com.ibm.lwi.security.impl;

import com.ibm.lwi.security.interfaces.IWebAppConfiguration;
import com.ibm.pvc.webcontainer.security.util.AuthConstraint;
import com.ibm.pvc.webcontainer.security.util.DataConstraint;
import com.ibm.pvc.webcontainer.security.util.SecureWebAppConfiguration;
import com.ibm.pvc.webcontainer.security.util.SecurityConstraints;
import com.ibm.pvc.webcontainer.security.util.SecurityRole;
import com.ibm.pvc.webcontainer.security.util.SecurityRoleRef;
import com.ibm.pvc.webcontainer.security.util.WebResourceCollection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Helper class to access internal configuration details
 * 
 */
public class WebAppConfig implements IWebAppConfiguration
{
	public static final String _sccs_id =  "@(#)01        1.11  src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/impl/WebAppConfig.java, lwi_security, 53lwi811, 1127A_53lwi811 6/16/11 16:14:09" ;
	
	private static char CHR_SPACE = ' ';
	private static char CHR_UNDERLINE = '_';
	/**
	 * Every array below is built once in the constructor, and the getters index into them
	 * directly.
	 */
	private SecureWebAppConfiguration config;
	private SecurityConstraints[] securityConstraints;
	private WebResourceCollection[][] webResourceCollection;
	private String[] servletNames;
	private String[] securityRoles;
	private SecurityRoleRef[][] roleReferences;
	/**
	 * Stays null until setRequest is called; the constructor never sets it.
	 */
	private HttpServletRequest request;
	private String CLASS_NAME = WebAppConfig.class.getName(); 
	
	/**
	 * Standard Constructor
	 * @param config - {@link SecureWebAppConfiguration} configuration object for webapp
	 */
	public WebAppConfig(SecureWebAppConfiguration config)
	{
		// The three init steps read only the config and can run in any order; each one treats a
		// null config as empty and leaves zero-length arrays, so the size getters return 0 instead
		// of throwing.
		Log.logger.entering(CLASS_NAME, "WebAppConfig", "config: " + config);
		this.config = config;		
		initSecurityRoles();
		initSecurityConstraints();
		initServlets();
		Log.logger.exiting(CLASS_NAME, "WebAppConfig");
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.lwi.security.interfaces.IWebAppConfiguration#getContextID()
	 */
	public String getContextID() 
	{
		Log.logger.entering(CLASS_NAME, "getContextID");
		// The ID comes from the config's hashCode, so a null config yields null.
		String res =  resolveContextID(this.config);
		Log.logger.exiting(CLASS_NAME, "getContextID", res);
		return res;
	}
	
	/**
	 * returns the number of security roles
	 * @return the number of security roles
	 */
	public int getSecurityRolesSize()
	{
		Log.logger.entering(CLASS_NAME, "getSecurityRolesSize");
		Log.logger.exiting(CLASS_NAME, "getSecurityRolesSize", new Integer(this.securityRoles.length));
		return securityRoles.length;
	}
	
	/**
	 * returns the number of security constraints
	 * @return the number of security constraints
	 */
	public int getSecurityConstraintsSize()
	{
		Log.logger.entering(CLASS_NAME, "getSecurityConstraintsSize");
		Log.logger.exiting(CLASS_NAME, "getSecurityConstraintsSize", new Integer(this.securityConstraints.length));
		return securityConstraints.length;
	}
	
	/**
	 * returns the number of servlets in the web app
	 * @return the number of servlets
	 */
	public int getServletsSize()
	{
		Log.logger.entering(CLASS_NAME, "getServletsSize");
		Log.logger.exiting(CLASS_NAME, "getServletsSize", new Integer(this.servletNames.length));
		return servletNames.length;
	}
	/**
	 * returns the number of web resource collections for a security constraints
	 * @return the number of web resource collections
	 * @param secConstraintIndex - the security constraints index
	 */
	public int getWebResourceCollectionSize(int secConstraintIndex)
	{ 
		Log.logger.entering(CLASS_NAME, "getWebResourceCollectionSize", "secConstraintIndex: " + secConstraintIndex );
 	    int size = 0;
		// A row is null when its constraint has no resource collection list, and that is reported
		// as size 0. An index outside the constraints range throws ArrayIndexOutOfBoundsException.
		if (this.webResourceCollection[secConstraintIndex] != null) 
		{ 
		   size = this.webResourceCollection[secConstraintIndex].length;
		}  
		   
		Log.logger.exiting(CLASS_NAME, "getWebResourceCollectionSize", new Integer(size));
		   
		return size;
	}
	
	/**
	 * returns the number of role references for a servlet 
	 * @return the number of role references
	 * @param servletIndex - the index of the servlet in the servlet names array
	 */
	public int getRoleReferenceSize(int servletIndex)
	{
		Log.logger.entering(CLASS_NAME, "getRoleReferenceSize", "servletIndex: " + servletIndex );
		int size = 0;
		// A null row counts as 0 role references. The row index must be below getServletsSize().
		if (this.roleReferences[servletIndex] != null) 
		{ 
		size = this.roleReferences[servletIndex].length;
		}  
  
		Log.logger.exiting(CLASS_NAME, "getRoleReferenceSize", new Integer(size));
		
		return size;
	}
	
	/**
	 * returns the servlet names
	 * @return array of servlet names
	 */
	public String[] getServletNames()
	{
		Log.logger.entering(CLASS_NAME, "getServletNames");
		Log.logger.exiting(CLASS_NAME, "getServletNames", servletNames);
		// This is the internal array itself, so a caller that changes it changes this object's
		// state.
		return servletNames;
	}
	
	@Override
	public String[] getSecurityRoles()
	{
		Log.logger.entering(CLASS_NAME, "getSecurityRoles()");
		Log.logger.exiting(CLASS_NAME, "getSecurityRoles().Return "+securityRoles);
		// This is the internal array, not a copy.
		return securityRoles;
	}
	
	/**
	 * Returns the http methods for a constraint
	 * @param secConstraintIndex
	 * @param webResourceCollectionIndex
	 * @return http methods for a constraint
	 */
	public String[] getHttpMethods(int secConstraintIndex, int webResourceCollectionIndex)
	{
		Log.logger.entering(CLASS_NAME, "getHttpMethods", new Object[] { "secConstraintIndex: " + secConstraintIndex, "webResourceCollectionIndex: " + webResourceCollectionIndex} );
		String[] methods = null;
		// The collection index must be below getWebResourceCollectionSize(secConstraintIndex).
		// Indexing into a null row throws NullPointerException.
		WebResourceCollection webRC = this.webResourceCollection[secConstraintIndex][webResourceCollectionIndex]; 
		if (webRC != null) 
		{
			List methodList =  webRC.getHttpMethods();
			// An empty method list returns null, the same as a missing one, never an empty array.
			if ((methodList != null) && (!methodList.isEmpty()))
			{
				methods = (String[])methodList.toArray(new String[methodList.size()]);
			}
		} 
		Log.logger.exiting(CLASS_NAME, "getHttpMethods", methods);
		return methods;
	}
	
	/**
	 * returns the urlPatterns for a constraint
	 * @param secConstraintIndex 
	 * @param webResourceCollectionIndex
	 * @return urlPatterns for a constraint
	 */
	public String[] getUrlPatterns(int secConstraintIndex, int webResourceCollectionIndex)
	{
		Log.logger.entering(CLASS_NAME, "getUrlPatterns", new Object[] { "secConstraintIndex: " + secConstraintIndex, "webResourceCollectionIndex: " + webResourceCollectionIndex});
		String[] urlPatterns = null;
		WebResourceCollection webRC = this.webResourceCollection[secConstraintIndex][webResourceCollectionIndex];
		if (webRC != null)
		{
			List urlPatternsList = webRC.getUrlPatterns();
			// Empty and missing pattern lists both return null.
			if ((urlPatternsList != null) && (!urlPatternsList.isEmpty()))
			{
				urlPatterns = (String[])urlPatternsList.toArray(new String[urlPatternsList.size()]);	
			}
		}
		Log.logger.exiting(CLASS_NAME, "getUrlPatterns" + urlPatterns);
		return urlPatterns;
	}
	
	/**
	 * returns the roles for a security constraint
	 * @param secConstraintIndex
	 * @return array of the roles for the constraint
	 */
	public String[] getAuthConstraintRoles(int secConstraintIndex)
	{
		Log.logger.entering(CLASS_NAME, "getAuthConstraintRoles", "secConstraintIndex: " + secConstraintIndex);
		SecurityConstraints secConstraint = securityConstraints[secConstraintIndex];
		AuthConstraint authConstraint = secConstraint.getAuthConstraint();
		String[] roleNames = null;
		// With no auth constraint the result is null. An auth constraint with an empty role list
		// gives a zero-length array, so the two cases stay distinct.
		if (authConstraint != null)
		{
			List rolesList = authConstraint.getRoleNames();
			if (rolesList != null)
			{
				// The array is sized first and then filled, so the iterator has to yield exactly
				// size() elements.
				roleNames = new String[rolesList.size()];
				int ind = 0;
				for (Iterator it = rolesList.iterator(); it.hasNext();)
				{
					roleNames[ind++] = (String) it.next();
				}
			}
		}
		Log.logger.exiting(CLASS_NAME, "getAuthConstraintRoles", roleNames);
		return roleNames;
	}
	
	/**
	 * get the transport guarantee
	 * @param secConstraintIndex - the security constraints index
	 * @return the transport guarantee
	 */
	public String getTransportGuarantee(int secConstraintIndex)
	{
		Log.logger.entering(CLASS_NAME, "getTransportGuarantee", "secConstraintIndex: " + secConstraintIndex);
		SecurityConstraints secConstraint = securityConstraints[secConstraintIndex];
		DataConstraint userDataConstraint = secConstraint.getDataConstraint();
		String transportGuarantee = null;
		// With no data constraint the result is null.
		if (userDataConstraint != null)
		{
			transportGuarantee = userDataConstraint.getTransportGuarantee(); 
		}
		Log.logger.exiting(CLASS_NAME, "getTransportGuarantee", transportGuarantee);
		return transportGuarantee;
	}
	
	/**
	 * returns the role name for a role references
	 * @param servletIndex - the index of servlet in servlet names array
	 * @param roleRefIndex - the index of roleReferences for a servlet
	 * @return - the role name
	 */
	public String getRoleReferenceName(int servletIndex, int roleRefIndex)
	{
		Log.logger.entering(CLASS_NAME, "getRoleReferenceName", new Object[] { "servletIndex: " + servletIndex, "roleRefIndex:" + roleRefIndex});
		
		String roleName = null;
		SecurityRoleRef roleRef = this.roleReferences[servletIndex][roleRefIndex];
		if (roleRef != null)
		{
			roleName = roleRef.getRoleName();
		}
		
		Log.logger.exiting(CLASS_NAME, "getRoleReferenceName", roleName);
		return roleName;
	}

	/**
	 * returns the role link for a role references
	 * @param servletIndex - the index of servlet in servlet names array
	 * @param roleRefIndex - the index of roleReferences for a servlet
	 * @return - the role link
	 */
	public String getRoleReferenceLink(int servletIndex, int roleRefIndex)
	{
		Log.logger.entering(CLASS_NAME, "getRoleReferenceLink", new Object[] { "servletIndex: " + servletIndex, "roleRefIndex:" + roleRefIndex});
		
		String roleLink = null;
		SecurityRoleRef roleRef = this.roleReferences[servletIndex][roleRefIndex];
		if (roleRef != null)
		{
			roleLink = roleRef.getRoleLink();
		}
		
		Log.logger.exiting(CLASS_NAME, "getRoleReferenceLink", roleLink);
		return roleLink;
	}

		
	/**
	 * sets the security roles of the web app as a string array
	 */
	private void initSecurityRoles()
	{
		Log.logger.entering(CLASS_NAME, "initSecurityRoles");

		List securityRolesList = config != null ? config.getSecurityRoles() : null;
		int numSecurityRoles = securityRolesList != null ? securityRolesList.size() : 0;
		
		// The array length is fixed from size() before iteration, so it matches the list only if
		// the iterator returns that many roles.
		this.securityRoles = new String[numSecurityRoles];
		if (securityRolesList != null)
		{ 
			int r = 0; 
			Iterator itSecurityRoles = securityRolesList.iterator(); 	
			while (itSecurityRoles.hasNext()) 
			{ 
				SecurityRole curSecurityRole = (SecurityRole) itSecurityRoles.next();
				securityRoles[r] = curSecurityRole.getRoleName(); 
				r++; 
			} 
		}
		
		Log.logger.exiting(CLASS_NAME, "initSecurityRoles");
	}
	
	/**
	 * sets the security constraints and their web resource collections
	 */
	private void initSecurityConstraints()
	{
		Log.logger.entering(CLASS_NAME, "initSecurityConstraints");
	
		List lst = config != null ? config.getSecurityConstraints() : null;
		int numSecurityConstraints = lst != null ? lst.size() : 0;
		
		this.securityConstraints = new SecurityConstraints[numSecurityConstraints]; 
		// Only the outer dimension is allocated here; each row is filled in per constraint below.
		this.webResourceCollection = new WebResourceCollection[numSecurityConstraints][];
		
		// if no security constraints just return 
		if (numSecurityConstraints == 0) 
		{
			Log.logger.exiting(CLASS_NAME, "initSecurityConstraints", "numSecurityConstraints = 0"); 
			return;
		}

				int ind = 0;
		for (Iterator it = lst.iterator(); it.hasNext(); ) 
				{
			SecurityConstraints securityConstraint = (SecurityConstraints)it.next();
			// Positions stay parallel: securityConstraints[i] and webResourceCollection[i]
			// describe the same constraint.
			securityConstraints[ind] = securityConstraint;
			
			List webResourceCollectionList = securityConstraint.getResourceCollection();			
			// handle a security constraint without a web resource collection
			if (webResourceCollectionList != null) 
			{ 
				webResourceCollection[ind] = new WebResourceCollection[webResourceCollectionList.size()];  
				int webRcInd = 0;
				Iterator itWebRC = webResourceCollectionList.iterator();	
				while (itWebRC.hasNext()) 
				{
					webResourceCollection[ind][webRcInd] = (WebResourceCollection)itWebRC.next(); 
					webRcInd++; 
				} 
				} 
			else 
			{ 
				// A null row, rather than an empty array, marks a constraint without a collection
				// list; the size getter turns it into 0.
				webResourceCollection[ind] = null; 
			} 			
			ind++;
		} 
		
		Log.logger.exiting(CLASS_NAME, "initSecurityConstraints");
	}
	
	/**
	 * builds the servlet names from the configuration and assigns the role references to each servlet
	 */
	private void initServlets()
	{
		Log.logger.entering(CLASS_NAME, "initServlets");
		
		// The names arrive as an Iterator with no known count, so they are gathered into a list
		// before the arrays are sized.
		Iterator it = config != null ? config.getServletNames() : null;
		ArrayList servlets = new ArrayList();
		if (it != null)
		{
			while (it.hasNext())
			{
				servlets.add(it.next());
			}
		}
		int numServlets = servlets.size();
		
		this.servletNames = new String[numServlets];
		this.roleReferences = new SecurityRoleRef[numServlets][];
		
		// if no servlets just return 
		if (numServlets == 0) 
		{
			Log.logger.exiting(CLASS_NAME, "initSecurityConstraints", "numServlets = 0"); 
			return;
		}

		// config is non-null here, because numServlets > 0 can only come from a non-null config.
		List roleRefs = config.getSecurityRoleRefList();
		
		for (int ind = 0; ind < numServlets;ind++) 
			{
			String servletName = (String)servlets.get(ind) ; 
			servletNames[ind] = servletName;
			
			if (roleRefs != null) 
		   {
				// Every servlet gets the whole role-ref list of the web app, not a per-servlet
				// subset. Each row is its own array but holds the same SecurityRoleRef objects.
				roleReferences[ind] = new SecurityRoleRef[roleRefs.size()];  
				int refInd = 0;
				int refLim = roleRefs.size();	
				while (refInd < refLim) 
		   {
					roleReferences[ind][refInd] = (SecurityRoleRef)roleRefs.get(refInd);
					refInd++; 
				} 
				} 
				else 
				{ 
				// With no role-ref list, every servlet row is null, and getRoleReferenceSize
				// reports 0.
				roleReferences[ind] = null; 
				} 			
			} 
		Log.logger.exiting(CLASS_NAME, "initSecurityConstraints");

	}

	/*
	 *(non-Javadoc)
	 * @see com.ibm.lwi.security.interfaces.IWebAppConfiguration#setRequest(javax.servlet.http.HttpServletRequest)
	 */
	@Override
	public void setRequest(HttpServletRequest httpRequest)
	{
		this.request = httpRequest;
	}

	/**
	 * returns the request
	 * @return the request to return
	 */
	public HttpServletRequest getRequest()
	{
		return request;
	}
	

	/**
	 * The context ID is the decimal hashCode of the object, for example hashCode 12345 gives
	 * "12345" and -7 gives "-7". A null object gives null. Objects with equal hash codes get the
	 * same ID.
	 */
	public static String resolveContextID(Object conf)
	{
		String res = null;
		if (conf != null)
		{
			res =  "" + conf.hashCode();
		}
		return res;
	}

}
