package com.ibm.lwi.security.interfaces;

public interface ITokenHandlerFragment {

	public String generateToken(String userId, String sessionId);
	/**
	 * Validation gets the user id and token but not the session id.
	 */
	public boolean validateToken(String userId, String token);

	/**
	 * Validates the token alone.
	 * @param token the token to validate
	 * @return the user id that the token carries if it is valid, null otherwise
	 */
	public String validateToken(String token);

}
