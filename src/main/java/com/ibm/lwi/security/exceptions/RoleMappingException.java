package com.ibm.lwi.security.exceptions;

/**
 * Thrown when a role mapping operation fails.
 */
public class RoleMappingException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     *
     * @param message
     *            the detail message.
     */
    public RoleMappingException(String message) {
        super(message);
    }
}
