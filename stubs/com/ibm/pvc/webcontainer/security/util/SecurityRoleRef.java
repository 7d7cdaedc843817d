/*
 * Stand-in for the web container's holder of a servlet's security role reference: a plain
 * holder with the getters that the engine calls.
 */
package com.ibm.pvc.webcontainer.security.util;

/**
 * A role name that a servlet's code uses, and the application role it links to.
 */
public class SecurityRoleRef {

    private String roleName;
    private String roleLink;

    /**
     * Constructor
     * @param roleName the role name that the servlet uses
     * @param roleLink the application role it links to
     */
    public SecurityRoleRef(String roleName, String roleLink) {
        this.roleName = roleName;
        this.roleLink = roleLink;
    }

    /** @return the role name that the servlet uses */
    public String getRoleName() {
        return roleName;
    }

    /** @return the application role it links to */
    public String getRoleLink() {
        return roleLink;
    }
}
