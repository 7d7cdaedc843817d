package com.ibm.lwi.security.utils;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Gives the messages of a resource bundle, with their {0}, {1}, ... placeholders filled by
 * MessageFormat.
 */
public class Formatter {

    /** The bundle holding the messages */
    private ResourceBundle resourceBundle;

    /**
     * Constructor
     *
     * @param resourceBundle
     *            the bundle holding the messages.
     */
    public Formatter(ResourceBundle resourceBundle) {
        this.resourceBundle = resourceBundle;
    }

    /**
     * Return the message of a key.
     *
     * @param key
     *            the message key.
     *
     * @return the message text.
     */
    public String getString(String key) {
        return resourceBundle.getString(key);
    }

    /**
     * Return the message of a key with its placeholders filled.
     *
     * @param key
     *            the message key.
     * @param args
     *            the values for {0}, {1}, ... in that order.
     *
     * @return the formatted message.
     */
    public String getString(String key, Object... args) {
        return MessageFormat.format(resourceBundle.getString(key), args);
    }
}
