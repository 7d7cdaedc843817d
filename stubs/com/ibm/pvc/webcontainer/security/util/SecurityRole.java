/*
 * Stand-in for the web container's holder of a security role that a web application declares:
 * a plain holder with the getter that the engine calls.
 */
package com.ibm.pvc.webcontainer.security.util;

/**
 * A role that a web application declares.
 */
public class SecurityRole {

    private String roleName;

    /**
     * Constructor
     * @param roleName the role's name
     */
    public SecurityRole(String roleName) {
        this.roleName = roleName;
    }

    /** @return the role's name */
    public String getRoleName() {
        return roleName;
    }
}
