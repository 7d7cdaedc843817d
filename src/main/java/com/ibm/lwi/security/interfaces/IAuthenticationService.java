package com.ibm.lwi.security.interfaces;

import javax.security.auth.login.LoginException;

/**
 * This interface represents the authentication service that the engine registers.
 */
public interface IAuthenticationService {

	/**
	 * Checks whether the user exists and the password is the user's.
	 * 
	 * @param userName  name of the user
	 * @param password  the user's password
	 * @return true if the user exists with this password, false otherwise
	 * @throws LoginException if the login is refused
	 * 
	 */
	boolean isValid(String userName, String password) throws LoginException;
}
