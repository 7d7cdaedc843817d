/*
 * Stand-in for the web container's holder of a user data constraint: a plain holder with the
 * getter that the engine calls.
 */
package com.ibm.pvc.webcontainer.security.util;

/**
 * The transport guarantee of a security constraint.
 */
public class DataConstraint {

    private String transportGuarantee;

    /**
     * Constructor
     * @param transportGuarantee NONE, INTEGRAL or CONFIDENTIAL
     */
    public DataConstraint(String transportGuarantee) {
        this.transportGuarantee = transportGuarantee;
    }

    /** @return the transport guarantee */
    public String getTransportGuarantee() {
        return transportGuarantee;
    }
}
