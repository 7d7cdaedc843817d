/*
 * Stand-in for the web container's AuthEngine interface, through which the container calls the
 * authentication engine. Only the members that the engine implements and the container calls.
 */
package com.ibm.pvc.webcontainer.security;

import com.ibm.pvc.webcontainer.security.util.SecureWebAppConfiguration;

import java.security.Principal;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * The engine that the web container asks to authenticate users and to check their roles.
 */
public interface AuthEngine {

    /**
     * Checks the user's password.
     * @return true if the user exists with this password
     */
    boolean authenticate(String username, String password);

    /**
     * Returns a principal for the user.
     */
    Principal getUserPrincipal(String username);

    /**
     * Checks the user against a list of roles.
     */
    boolean authorize(String userName, List roles);

    /**
     * Checks whether the user may make the request to the web application.
     */
    boolean authorize(SecureWebAppConfiguration config, HttpServletRequest request, String username, List roles);

    /**
     * Checks whether the user has the role that a servlet's role reference names.
     */
    boolean isUserinRole(SecureWebAppConfiguration config, HttpServletRequest request, String servletName, String username, List roles, String roleRef);

    /**
     * Generates a single sign-on token for the user.
     * @return the token, or null if none can be made
     */
    String generateToken(String userName, String password);

    /**
     * Checks that the token is valid and carries the user.
     */
    boolean validateToken(String username, String token);

    /**
     * Checks that the token is valid.
     * @return the user that the token carries, or null
     */
    String validateToken(String token);
}
