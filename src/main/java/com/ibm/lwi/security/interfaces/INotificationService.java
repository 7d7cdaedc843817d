package com.ibm.lwi.security.interfaces;

import com.ibm.lwi.security.exceptions.NotificationListenerNotFoundException;

/**
 * This interface represents a role manager that notifies listeners of changes in the user
 * registry.
 */
public interface INotificationService {

	/**
	 * Adds a listener.
	 * 
	 * @param listener  the listener to add
	 */
	void addNotificationListener(INotificationListener listener);

	/**
	 * Removes a listener.
	 * 
	 * @param listener  the listener to remove
	 * @throws NotificationListenerNotFoundException if the listener was never added
	 */
	void removeNotificationListener(INotificationListener listener) throws NotificationListenerNotFoundException;
}
