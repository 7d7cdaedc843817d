/*
 * Stand-in for the web container's holder of an auth constraint: a plain holder with the getter
 * that the engine calls.
 */
package com.ibm.pvc.webcontainer.security.util;

import java.util.List;

/**
 * The roles that a security constraint allows.
 */
public class AuthConstraint {

    private List<String> roleNames;

    /**
     * Constructor
     * @param roleNames the roles allowed
     */
    public AuthConstraint(List<String> roleNames) {
        this.roleNames = roleNames;
    }

    /** @return the roles allowed */
    public List<String> getRoleNames() {
        return roleNames;
    }
}
