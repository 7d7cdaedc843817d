package com.ibm.lwi.security.exceptions;

/**
 * Thrown when a notification listener to remove was never added.
 */
public class NotificationListenerNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     *
     * @param message
     *            the detail message.
     */
    public NotificationListenerNotFoundException(String message) {
        super(message);
    }
}
