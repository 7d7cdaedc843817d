package com.ibm.lwi.security.interfaces;

import java.util.Map;

/**
 * This interface represents the handler that counts failed logins and keeps users locked.
 */
public interface IFailedLoginHandler {

	/**
	 * Initializes the handler.
	 * 
	 * @param options  the handler's options by name
	 */
	void init(Map options);

	/**
	 * Locks the user.
	 * 
	 * @param username  the user's name
	 */
	void lockUser(String username);

	/**
	 * Unlocks the user.
	 * 
	 * @param username  the user's name
	 */
	void unlockUser(String username);

	/**
	 * Resets the failed login count of the user.
	 * 
	 * @param username  the user's name
	 */
	void resetFailedCount(String username);

	/**
	 * Returns the users that are locked out.
	 * 
	 * @return String[] containing the names of the locked users
	 */
	String[] getLockedUsers();
}
