/*
 * Stand-in for the web container's holder of a web application's security settings, as read
 * from its deployment descriptor: a plain holder with the getters that the engine calls.
 */
package com.ibm.pvc.webcontainer.security.util;

import java.util.Iterator;
import java.util.List;

/**
 * The security settings of a web application.
 */
public class SecureWebAppConfiguration {

    private List<SecurityRole> securityRoles;
    private List<SecurityConstraints> securityConstraints;
    private List<String> servletNames;
    private List<SecurityRoleRef> securityRoleRefs;

    /**
     * Constructor
     * @param securityRoles the roles that the application declares
     * @param securityConstraints the application's security constraints
     * @param servletNames the names of the application's servlets
     * @param securityRoleRefs the role references of the application's servlets
     */
    public SecureWebAppConfiguration(List<SecurityRole> securityRoles, List<SecurityConstraints> securityConstraints,
            List<String> servletNames, List<SecurityRoleRef> securityRoleRefs) {
        this.securityRoles = securityRoles;
        this.securityConstraints = securityConstraints;
        this.servletNames = servletNames;
        this.securityRoleRefs = securityRoleRefs;
    }

    /** @return the roles that the application declares */
    public List<SecurityRole> getSecurityRoles() {
        return securityRoles;
    }

    /** @return the application's security constraints */
    public List<SecurityConstraints> getSecurityConstraints() {
        return securityConstraints;
    }

    /** @return the names of the application's servlets, or null */
    public Iterator<String> getServletNames() {
        return servletNames != null ? servletNames.iterator() : null;
    }

    /** @return the role references of the application's servlets */
    public List<SecurityRoleRef> getSecurityRoleRefList() {
        return securityRoleRefs;
    }
}
