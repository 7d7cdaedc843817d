/*
 * Implements IAuthenticationService by delegating to an authentication engine: the constructor
 * stores the engine, and isValid passes the user name and password to its authenticate method and
 * returns its result. Each call is traced on entry and exit through the package's shared Log
 * logger.
 */
package com.ibm.lwi.security.service.authentication;

import com.ibm.lwi.security.interfaces.IAuthenticationService;
import com.ibm.lwi.security.internal.interfaces.AuthEngineExt;

import javax.security.auth.login.LoginException;

public class AuthenticationService implements IAuthenticationService {
  public static final String _sccs_id = "@(#)38        1.6  src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/service/authentication/AuthenticationService.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:23";

    private static String CLASSNAME = AuthenticationService.class.getName();
    
    private AuthEngineExt authEngine;
    
    public AuthenticationService(AuthEngineExt authengine) {
        String methodName = "AuthenticationService";
        Log.logger.entering(CLASSNAME, methodName, "authengine: " + authengine);
        this.authEngine = authengine;
        Log.logger.exiting(CLASSNAME, methodName);
    }
    
    public boolean isValid(String userName, String password) throws LoginException {
        String methodName = "isValid";
        Log.logger.entering(CLASSNAME, methodName, 
                new Object[] {"userName: "+userName,
                              "password: *******"});
        // A LoginException from the engine passes to the caller unchanged, and the exit trace is
        // then skipped.
        boolean authenticated = authEngine.authenticate(userName, password);
        Log.logger.exiting(CLASSNAME, methodName, "authenticated: "+authenticated);
        return authenticated;
    }

}
