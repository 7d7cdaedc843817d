package com.ibm.lwi.security.exceptions;

/**
 * Thrown when a registry operation fails. It is unchecked, so the role manager calls that
 * declare nothing can throw it.
 */
public class OperationFailedException extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
