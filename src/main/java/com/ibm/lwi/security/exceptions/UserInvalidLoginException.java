package com.ibm.lwi.security.exceptions;

import javax.security.auth.login.LoginException;

/**
 * Thrown by an authentication module when the user is not known.
 */
public class UserInvalidLoginException extends LoginException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     *
     * @param message
     *            the detail message.
     */
    public UserInvalidLoginException(String message) {
        super(message);
    }
}
