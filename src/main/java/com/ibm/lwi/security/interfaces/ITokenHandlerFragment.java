package com.ibm.lwi.security.interfaces;

public interface ITokenHandlerFragment {

	public String generateToken(String userId, String sessionId);
	/**
	 * Validation gets the user id and token but not the session id.
	 */
	public boolean validateToken(String userId, String token);

}
