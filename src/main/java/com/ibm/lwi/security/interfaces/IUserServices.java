package com.ibm.lwi.security.interfaces;

/**
 * This interface represents the user service: locking and unlocking users and their failed
 * login counts.
 */
public interface IUserServices {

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
