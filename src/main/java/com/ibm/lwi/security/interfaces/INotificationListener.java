package com.ibm.lwi.security.interfaces;

/**
 * This interface marks a listener that is notified of changes in the user registry.
 */
public interface INotificationListener {
}
