/*
 * Stand-in for the web container's holder of one security constraint of a web application: a
 * plain holder with the getters that the engine calls.
 */
package com.ibm.pvc.webcontainer.security.util;

import java.util.List;

/**
 * A security constraint: the resources it covers, the roles it allows and its transport
 * guarantee.
 */
public class SecurityConstraints {

    private List<WebResourceCollection> resourceCollection;
    private AuthConstraint authConstraint;
    private DataConstraint dataConstraint;

    /**
     * Constructor
     * @param resourceCollection the web resource collections covered
     * @param authConstraint the roles allowed, or null
     * @param dataConstraint the transport guarantee, or null
     */
    public SecurityConstraints(List<WebResourceCollection> resourceCollection, AuthConstraint authConstraint,
            DataConstraint dataConstraint) {
        this.resourceCollection = resourceCollection;
        this.authConstraint = authConstraint;
        this.dataConstraint = dataConstraint;
    }

    /** @return the web resource collections covered */
    public List<WebResourceCollection> getResourceCollection() {
        return resourceCollection;
    }

    /** @return the roles allowed, or null */
    public AuthConstraint getAuthConstraint() {
        return authConstraint;
    }

    /** @return the transport guarantee, or null */
    public DataConstraint getDataConstraint() {
        return dataConstraint;
    }
}
