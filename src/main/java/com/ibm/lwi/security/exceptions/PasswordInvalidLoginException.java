package com.ibm.lwi.security.exceptions;

import javax.security.auth.login.LoginException;

/**
 * Thrown by an authentication module when the password is wrong.
 */
public class PasswordInvalidLoginException extends LoginException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     *
     * @param message
     *            the detail message.
     */
    public PasswordInvalidLoginException(String message) {
        super(message);
    }
}
