/*
 * Builds the security engine behind the authentication, authorization and user services. On
 * construction it reads system properties to decide whether authentication, authorization and
 * single sign-on are on. It then creates the authentication, authorization, role-manager and
 * token-handler modules from class names held in further system properties, and registers three
 * OSGi services that wrap this engine. Login checks go to the authentication module. Authorization
 * checks merge the roles mapped to the user's groups and to the user, then pass them to the
 * authorization module with a per-context web configuration whose request is set under that
 * configuration's lock. Token calls go to the token handler, and the static stop method
 * unregisters whatever the static registration array still holds.
 */
package com.ibm.lwi.security.impl;

import com.ibm.lwi.security.AuthEngineActivator;
import com.ibm.lwi.security.Msg;
import com.ibm.lwi.security.Util;
import com.ibm.lwi.security.exceptions.PasswordInvalidLoginException;
import com.ibm.lwi.security.exceptions.RoleMappingException;
import com.ibm.lwi.security.exceptions.UserInvalidLoginException;
import com.ibm.lwi.security.exceptions.UserLockedLoginException;
import com.ibm.lwi.security.interfaces.IAuthenticationFragment;
import com.ibm.lwi.security.interfaces.IAuthenticationService;
import com.ibm.lwi.security.interfaces.IAuthorizationFragment;
import com.ibm.lwi.security.interfaces.IAuthorizationService;
import com.ibm.lwi.security.interfaces.IRoleManager;
import com.ibm.lwi.security.interfaces.IRoleMapRepository;
import com.ibm.lwi.security.interfaces.ITokenHandlerFragment;
import com.ibm.lwi.security.interfaces.IUserServices;
import com.ibm.lwi.security.interfaces.IWebAppConfiguration;
import com.ibm.lwi.security.internal.interfaces.AuthEngineExt;
import com.ibm.lwi.security.nativeproviders.LwiNativeProvider;
import com.ibm.lwi.security.rolemap.RoleMapRepository;
import com.ibm.lwi.security.service.authentication.AuthenticationService;
import com.ibm.lwi.security.service.authorization.AuthorizationService;
import com.ibm.lwi.security.service.user.UserServicesImpl;
import com.ibm.pvc.webcontainer.security.util.SecureWebAppConfiguration;

import java.security.Principal;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import javax.security.auth.login.AccountExpiredException;
import javax.security.auth.login.CredentialExpiredException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;

import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceRegistration;

/**
 * This class implements the AuthEngineExt interface methods.
 */
public class AuthEngineImpl implements AuthEngineExt {
    
    public static final String _sccs_id = "@(#)98 1.28 src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/impl/AuthEngineImpl.java, lwi_security, 53lwi811, 1134A_53lwi811 8/25/11 07:47:10";

    /**
     * Passed as the source class in every logger entering, exiting, logp and throwing call below.
     */
    private static final String CLASS_NAME = AuthEngineImpl.class.getName();

    //Service types
    private static final String AT_SERVICE = "com.ibm.lwi.security.AuthenticationService";
    /**
     * Like AT_SERVICE, these names become the SERVICE_PID property of the matching registration in
     * registerService, and stop reads that property back when it logs each unregister.
     */
    private static final String AZ_SERVICE = "com.ibm.lwi.security.AuthorizationService";
    private static final String USER_SERVICE = "com.ibm.lwi.security.interfaces.IUserService";

    /**
     * These are keys into the Msg.formatter message bundle. Many of them, even those logged at
     * INFO or SEVERE level, are written only inside a FINER check, so those messages appear only
     * when FINER tracing is enabled.
     */
    private static final String PLUGIN_NOT_STARTED = "ALR1055E_AuthEngineImpl_Plugin_Not_Started";
    private static final String AUTHORIZATION_DISABLE = "ALR1056I_AuthEngineImpl_Authorization_disable";
    private static final String AUTHENTICATION_DISABLE = "ALR1057I_AuthEngineImpl_Authentication_disable";
    private static final String SERVICE_REGISTER_ERROR = "ALR1058E_AuthEngineImpl_Service_Register_Error";
    private static final String MODULE_LOADING = "ALR1059I_AuthEngineImpl_Module_loading";
    private static final String CLASS_FOR_MODULE_NOT_FOUND = "ALR1060E_AuthEngineImpl_class_for_module_not_found";
    private static final String UNREGISTERING_SERVICE = "ALR1061I_AuthEngineImpl_Unregistrating_service";
    private static final String ACCOUNT_EXPIRED = "ALR1062I_AuthEngineImpl_account_expired";
    private static final String CREDENTIALS_EXPIRED = "ALR1063I_AuthEngineImpl_Credentials_expired";
    private static final String FAILED_LOGIN = "ALR1064I_AuthEngineImpl_failed_login";
    private static final String GENERIC_FAILURE = "ALR1065I_AuthEngineImpl_generic_failure";
    private static final String NO_MAPPING = "ALR1066E_AuthEngineImpl_NO_MAPPING";
    private static final String UN_SUPPORTED_OPERATION_EXP = "ALR1067E_AuthEngineImpl_un_supported_operation_exp";
    private static final String USER_INVALID = "ALR1080I_AuthEngineImpl_User_Invalid_exp";
    private static final String USER_LOCKED = "ALR1081I_AuthEngineImpl_User_Locked_exp";
    private static final String PASSWORD_INVALID = "ALR1082I_AuthEngineImpl_Password_Invalid_exp";
    /**
     * Logged when a token call arrives but no token handler was created, which happens when the
     * single sign-on property did not parse as true in init.
     */
    private static final String NULL_TOKEN_HANDLER = "ALR1083W_AuthEngineImpl_Invalid_TokenHandler";
    
    //extension points
    private static final String FRAGMENT_AUTHORIZATION = "com.ibm.lwi.authorizationfragment";
    /**
     * Each FRAGMENT_* property holds a class name that init reads through getProperyValue and
     * instantiates with Util.getClassInstance. The role manager property is required whatever the
     * flags say.
     */
    private static final String FRAGMENT_USER_GROUP = "com.ibm.lwi.rolemanagerfragment";
    private static final String FRAGMENT_AUTHENTICATION = "com.ibm.lwi.authfragment";
    /**
     * Read once in init with "true" as the default, so leaving the property unset keeps that check
     * on.
     */
    private static final String ENABLE_AUTHENTICATION = "com.ibm.lwi.enableAuthentication";
    private static final String ENABLE_AUTHORIZATION = "com.ibm.lwi.enableAuthorization";
    //System property containing the enable single sign-on flag.
    private static final String ENABLE_SSO = "com.ibm.pvc.webcontainer.ssoEnabled";
    /**
     * Read only when ENABLE_SSO parsed as true; otherwise tokenHandler stays null and both token
     * methods return null.
     */
    private static final String FRAGMENT_TOKEN_HANDLER = "com.ibm.lwi.tokenhandlerfragment";

    // If one of theses properties is not set they will take the enable value by default.
    private static final String DEFAULT_ENABLE_AUTHENTICATION = "true";
    private static final String DEFAULT_ENABLE_AUTHORIZATION = "true";

    /**
     * The indices give each service a fixed slot: authentication 0, authorization 1, user 2, so
     * NUM_OF_SERVICES is 3.
     */
    private static final int AT_SERVICE_INDEX = 0;
    private static final int AZ_SERVICE_INDEX = AT_SERVICE_INDEX + 1;
    private static final int USER_SERVICE_INDEX = AZ_SERVICE_INDEX + 1;
    private static final int NUM_OF_SERVICES = USER_SERVICE_INDEX + 1;
    /**
     * Static so that the static stop method can reach the registrations made during construction.
     * registerServices fills the slots and stop nulls them again.
     */
    private static final ServiceRegistration[] serviceRegistration = new ServiceRegistration[NUM_OF_SERVICES];
    /**
     * Set in registerServices from the activator. stop treats a null value as meaning nothing was
     * registered.
     */
    private static BundleContext bundleContext;

    /**
     * Only set when authentication is enabled; authenticate tests the flag before it touches this
     * field.
     */
    private IAuthenticationFragment authModule;
    /**
     * Only set when authorization is enabled. hasRoles, authorize and isUserinRole all return
     * before reaching it when the flag is false.
     */
    private IAuthorizationFragment azModule;
    /**
     * Always loaded, because mergeUserRoles needs it even when authorization is disabled.
     */
    private IRoleManager roleManagerModule;
    /**
     * Null until the first call to getRoleMapRepository fills it.
     */
    private IRoleMapRepository _mapRepository;

    //token handler used for single sign-on
    private ITokenHandlerFragment tokenHandler;

    /**
     * Both flags are fixed at construction and never change afterwards.
     */
    private boolean enableAuthentication;
    private boolean enableAuthorization;

    //WebAppConfigurations cached per context ID
    private Hashtable configs = new Hashtable();

    /**
     * Constructor
     */
    public AuthEngineImpl() {
        if (Log.logger.isLoggable(Level.FINER))
            Log.logger.entering(CLASS_NAME, "AuthEngineImpl");

        // init loads every module and registers the services, so the constructor throws a
        // RuntimeException if a required class property is missing or the bundle context is not
        // yet available.
        init();

        if (Log.logger.isLoggable(Level.FINER))
            Log.logger.exiting(CLASS_NAME, "AuthEngineImpl");
    }

    /**
     * Checks if the user has the required roles
     * @param config The WebAppConfiguration
     * @param userName the user's name
     * @return true if the user has the roles specified in the WebAppConfiguration or false otherwise
     * @see com.ibm.lwi.security.interfaces.IAuthorizationService#hasRoles(IWebAppConfiguration, java.lang.String)
     */
    public boolean hasRoles(IWebAppConfiguration config, String userName) {
        String methodName = "hasRoles";
        if (Log.logger.isLoggable(Level.FINER))
            Log.logger.entering(CLASS_NAME, methodName, new Object[] { "config" + config, "userName: " + userName });
        // If authorization is disabled just return "true"
        if (!enableAuthorization) {
            if (Log.logger.isLoggable(Level.FINER)) {
                Log.logger.logp(Level.INFO, CLASS_NAME, methodName, Msg.formatter.getString(AUTHORIZATION_DISABLE));
                Log.logger.exiting(CLASS_NAME, "authorize", Boolean.TRUE.toString());
            }
            return true;
        }

        // A null config or user name falls through to the false result at the end, but only after
        // the disabled-authorization shortcut above.
        if (config != null && userName != null) {
            // Map the user's name to the Corresponding roles
            String[] mappedRoles = mergeUserRoles(userName);
            // mergeUserRoles returns null both for a user with no mapped roles and when role
            // lookup fails before any role is found, so either case denies access without
            // consulting azModule.
            if (mappedRoles == null) {
                if (Log.logger.isLoggable(Level.FINER)) {
                    Log.logger.logp(Level.INFO, CLASS_NAME, methodName, Msg.formatter.getString(NO_MAPPING, userName));
                    Log.logger.exiting(CLASS_NAME, methodName, Boolean.FALSE.toString());
                }
                return false;
            }
            // The authorization module makes the final decision using the configuration and the
            // merged role set.
            boolean res = azModule.authorize(config, userName, mappedRoles);
            if (Log.logger.isLoggable(Level.FINER))
                Log.logger.exiting(CLASS_NAME, methodName, res ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
            return res;
        }
        if (Log.logger.isLoggable(Level.FINER))
            Log.logger.exiting(CLASS_NAME, methodName, Boolean.FALSE.toString());
        return false;
    }

    /**
     * Checks if the username/password valid
     * @param username the user's name
     * @param password the user's password
     * @return true if the user exists with the same password or false otherwise
     * @see com.ibm.lwi.security.interfaces.IAuthenticationService#authenticate(java.lang.String, java.lang.String)
     */
    public boolean authenticate(String username, String password) {
        String methodName = "authenticate";
        // The password is logged only as asterisks or "null", never as its value.
        if (Log.logger.isLoggable(Level.FINER))
            Log.logger.entering(CLASS_NAME, methodName, new Object[] { "username: " + username, "password: " + (password != null ? "*******" : "null") });

        // If authentication is disabled just return "true" accept the username and the password
        if (!enableAuthentication) {
            if (Log.logger.isLoggable(Level.FINER)) {
                Log.logger.logp(Level.INFO, CLASS_NAME, methodName, Msg.formatter.getString(AUTHENTICATION_DISABLE));
                Log.logger.exiting(CLASS_NAME, methodName, Boolean.TRUE.toString());
            }
            return true;
        }

        // The disabled check comes first, so authenticate(null, null) returns true when
        // authentication is off and false when it is on.
        if (username != null && password != null) {
            // Each caught exception only logs its reason and leaves valid false. An expired,
            // locked or unknown account therefore reaches the caller as a plain false, the same as
            // a wrong password, while unchecked exceptions still propagate.
            boolean valid = false;
            try {
                valid = authModule.isValid(username, password);
            } catch (AccountExpiredException ae) {
                if (Log.logger.isLoggable(Level.FINER))
                    Log.logger.logp(Level.INFO, CLASS_NAME, methodName, Msg.formatter.getString(ACCOUNT_EXPIRED));
            } catch (CredentialExpiredException ce) {
                if (Log.logger.isLoggable(Level.FINER))
                    Log.logger.logp(Level.INFO, CLASS_NAME, methodName, Msg.formatter.getString(CREDENTIALS_EXPIRED));
            }catch(UserInvalidLoginException ui){
                if (Log.logger.isLoggable(Level.FINER))
                    Log.logger.logp(Level.INFO, CLASS_NAME, methodName, Msg.formatter.getString(USER_INVALID));  
            }catch(PasswordInvalidLoginException pi){
                if (Log.logger.isLoggable(Level.FINER))
                    Log.logger.logp(Level.INFO, CLASS_NAME, methodName, Msg.formatter.getString(PASSWORD_INVALID));
            }catch(UserLockedLoginException ul){
                if (Log.logger.isLoggable(Level.FINER))
                    Log.logger.logp(Level.INFO, CLASS_NAME, methodName, Msg.formatter.getString(USER_LOCKED));
            }catch (FailedLoginException fe) {
                if (Log.logger.isLoggable(Level.FINER))
                    Log.logger.logp(Level.INFO, CLASS_NAME, methodName, Msg.formatter.getString(FAILED_LOGIN));
            } catch (LoginException le) {
                if (Log.logger.isLoggable(Level.FINER))
                    Log.logger.logp(Level.INFO, CLASS_NAME, methodName, Msg.formatter.getString(GENERIC_FAILURE));
            }

            // The failed-login message is written again here even when a more specific reason was
            // already logged in a catch block.
            if (!valid) {
                if (Log.logger.isLoggable(Level.FINER))
                    Log.logger.logp(Level.INFO, CLASS_NAME, methodName, Msg.formatter.getString(FAILED_LOGIN));
            }

            if (Log.logger.isLoggable(Level.FINER))
                Log.logger.exiting(CLASS_NAME, methodName, valid ? Boolean.TRUE.toString() : Boolean.FALSE.toString());

            return valid;
        }

        if (Log.logger.isLoggable(Level.FINER))
            Log.logger.exiting(CLASS_NAME, methodName, "false: [username == null || password == null]");

        return false;
    }

    /**
     * Return a principal for the required user
     * @param username the user's name
     * @return the user's princpal
     */
    public Principal getUserPrincipal(String username) {
        if (Log.logger.isLoggable(Level.FINER))
            Log.logger.entering(CLASS_NAME, "authorize", "username: " + username);

        // A principal is built for whatever name is given, without checking that the user exists
        // or has any roles.
        Principal principal = new PrincipalImpl(username);

        if (Log.logger.isLoggable(Level.FINER))
            Log.logger.exiting(CLASS_NAME, "authorize", principal);

        return principal;
    }

    /**
     * Stops the AuthenticationEngine and unregisters it's services
     */
    public static void stop() {

        if (Log.logger.isLoggable(Level.FINER))
            Log.logger.entering(CLASS_NAME, "stop");

        // serviceRegistration is a final array created at class load, so len is always
        // NUM_OF_SERVICES.
        int len = serviceRegistration != null ? serviceRegistration.length : 0;
        for (int i = 0; i < len; ++i) {
            //do not remove this check, bundleContext should be ok here
            if (bundleContext != null) {
                // Each occupied slot is unregistered and then nulled, so a second call to stop
                // skips slots it already released.
                if (serviceRegistration[i] != null) {
                    // The PID is read from the reference before unregister, because OSGi throws
                    // IllegalStateException for getReference on a registration that has already
                    // been unregistered. This line logs at FINEST without a level check.
                    Log.logger.logp(Level.FINEST, CLASS_NAME, "stop", Msg.formatter.getString(UNREGISTERING_SERVICE, serviceRegistration[i].getReference().getProperty(Constants.SERVICE_PID)));
                    serviceRegistration[i].unregister();
                    serviceRegistration[i] = null;
                }
            } else {
                // A null bundle context means registerServices never obtained one, so there is
                // nothing to release and the loop ends at the first slot.
                break;
            }
        }

        if (Log.logger.isLoggable(Level.FINER))
            Log.logger.exiting(CLASS_NAME, "stop");
    }

    /**
     * Returns the value of the system property naming the module class or throws an exception if it is not set
     */
    private String getProperyValue(String property, String loadedModuleName) {
        String methodName = "checkProperty";
        if (Log.logger.isLoggable(Level.FINER))
            Log.logger.entering(CLASS_NAME, methodName);

        String propertyValue = System.getProperty(property);
        // A null or empty value is treated as unset. The RuntimeException names the module and the
        // property, and it aborts init and therefore the constructor.
        if (propertyValue == null || propertyValue.equals("")) {

            String msg = Msg.formatter.getString(CLASS_FOR_MODULE_NOT_FOUND, loadedModuleName, property);
            RuntimeException ex = new RuntimeException(msg);

            if (Log.logger.isLoggable(Level.FINER)) {
                Log.logger.logp(Level.SEVERE, CLASS_NAME, methodName, msg);
                Log.logger.throwing(CLASS_NAME, methodName, ex);
            }
            throw ex;
        }

        if (Log.logger.isLoggable(Level.FINER))
            Log.logger.exiting(CLASS_NAME, methodName, "propertyValue: " + propertyValue);

        return propertyValue;
    }

    /**
     * Loads the required components and then registers the services
     */
    private void init() {
        String methodName = "init";
        if (Log.logger.isLoggable(Level.FINER))
            Log.logger.entering(CLASS_NAME, methodName);

        String loadedModule;

        // Clear LD_PRELOAD before loading the modules
        unsetLDPreload();
        
        // For example, with the property absent, System.getProperty returns the default "true" and
        // authentication stays on.
        enableAuthentication = Util.strToBool(System.getProperty(ENABLE_AUTHENTICATION, DEFAULT_ENABLE_AUTHENTICATION));
        enableAuthorization = Util.strToBool(System.getProperty(ENABLE_AUTHORIZATION, DEFAULT_ENABLE_AUTHORIZATION));
        // No default is passed here, so a missing property reaches Util.strToBool as null.
        boolean enableSSO = Util.strToBool(System.getProperty(ENABLE_SSO));

        // Modules load in a fixed order (authentication, authorization, role manager, token
        // handler) and services are registered last, so a failure while loading any module stops
        // init before anything is registered.
        if (enableAuthentication) {
            loadedModule = "Authentication Module";
            if (Log.logger.isLoggable(Level.FINER)) {
                Log.logger.logp(Level.INFO, CLASS_NAME, methodName, Msg.formatter.getString(MODULE_LOADING, loadedModule));
            }

            String fragmentAuthClass = getProperyValue(FRAGMENT_AUTHENTICATION, loadedModule);
            // The cast throws ClassCastException if the configured class does not implement the
            // expected interface.
            authModule = (IAuthenticationFragment) Util.getClassInstance(fragmentAuthClass);
        }

        if (enableAuthorization) {
            loadedModule = "Authorization Module";
            if (Log.logger.isLoggable(Level.FINER)) {
                Log.logger.logp(Level.INFO, CLASS_NAME, methodName, Msg.formatter.getString(MODULE_LOADING, loadedModule));
            }

            String fragmentAzClass = getProperyValue(FRAGMENT_AUTHORIZATION, loadedModule);
            azModule = (IAuthorizationFragment) Util.getClassInstance(fragmentAzClass);
        }

        loadedModule = "RoleManager Module";
        if (Log.logger.isLoggable(Level.FINER)) {
            Log.logger.logp(Level.INFO, CLASS_NAME, methodName, Msg.formatter.getString(MODULE_LOADING, loadedModule));
        }

        // Loaded even with authorization disabled, because isUserinRole still maps roles through
        // it.
        String fragmentRoleMgrClass = getProperyValue(FRAGMENT_USER_GROUP, loadedModule);
        roleManagerModule = (IRoleManager) Util.getClassInstance(fragmentRoleMgrClass);

        // Instantiate token handler if single sign-on is enabled
        if (enableSSO) {
            loadedModule = "Token Handler";
            if (Log.logger.isLoggable(Level.FINER)) {
                Log.logger.logp(Level.INFO, CLASS_NAME, methodName, Msg.formatter.getString(MODULE_LOADING, loadedModule));
            }

            String fragmentTokenHandlerClass = getProperyValue(FRAGMENT_TOKEN_HANDLER, loadedModule);
            tokenHandler = (ITokenHandlerFragment) Util.getClassInstance(fragmentTokenHandlerClass);
        }
        
        // Must run after roleManagerModule is set, because the authorization service is
        // constructed with it.
        registerServices();

        if (Log.logger.isLoggable(Level.FINER))
            Log.logger.exiting(CLASS_NAME, methodName);

    }

    /**
     * Lazily gets the default role map repository
     * @return the role map repository
     */
    private IRoleMapRepository getRoleMapRepository() {
        // Fetched on first use rather than in init. The check is not synchronized.
        if (_mapRepository == null) {
            _mapRepository = RoleMapRepository.getDefaultImpl();
        }
        return _mapRepository;
    }

    /**
     * Include the user's roles and it's banding roles to a set
     * @param userName the user's name
     * @return the roles associated to the user inclusive banding role (roles aligned in a group)
     */
    private String[] mergeUserRoles(String userName) {
        // The HashSet removes duplicates. For example, groups g1 mapped to {admin,user} and g2 to
        // {user}, plus the user mapped to {admin}, yield {admin,user}: two roles in no guaranteed
        // order.
        Set roles = new HashSet();
        String[] groupsOfUser;
        String[] mappedRolesOfGroup;
        String[] mappedRolesOfUser;
        try {
            groupsOfUser = roleManagerModule.getGroupsByUser(userName);
            // A null group array is treated as no groups, so only the user's direct role mappings
            // count.
            int len = groupsOfUser != null ? groupsOfUser.length : 0;

            for (int i = 0; i < len; ++i) {
                mappedRolesOfGroup = getRoleMapRepository().getRolesByGroup(groupsOfUser[i]);
                int lenj = mappedRolesOfGroup != null ? mappedRolesOfGroup.length : 0;
                for (int j = 0; j < lenj; ++j) {
                    roles.add(mappedRolesOfGroup[j]);
                }
            }

            mappedRolesOfUser = getRoleMapRepository().getRolesByUser(userName);
            int len1 = mappedRolesOfUser != null ? mappedRolesOfUser.length : 0;
            for (int j = 0; j < len1; ++j) {
                roles.add(mappedRolesOfUser[j]);
            }
        } catch (RoleMappingException e) {
            Log.logger.logp(Level.WARNING, CLASS_NAME, "mergeUserRoles", e.getMessage());
        }
        
        // An empty set becomes null rather than an empty array. Callers rely on this to detect
        // that the user maps to no role.
        return !roles.isEmpty() ? (String[]) roles.toArray(new String[roles.size()]) : null;
    }

    /**
     * Register the authentication and authorization services
     */
    private void registerServices() {
        String methodName = "registerServices";
        if (Log.logger.isLoggable(Level.FINER))
            Log.logger.entering(CLASS_NAME, methodName);

        // Stored in the static field because registerService and the static stop method both read
        // it.
        bundleContext = AuthEngineActivator.getBundleContext();
        if (bundleContext == null) {
            throw new RuntimeException(Msg.formatter.getString(PLUGIN_NOT_STARTED, "AuthEngine"));
        }

        String description = "Authentication Service";
        String serviceInterface = IAuthenticationService.class.getName();
        //register the authentication service
        serviceRegistration[AT_SERVICE_INDEX] = registerService(serviceInterface, AT_SERVICE, new AuthenticationService(this), description);

        description = "Authorization Service";
        serviceInterface = IAuthorizationService.class.getName();
        //register the authorization service
        serviceRegistration[AZ_SERVICE_INDEX] = registerService(serviceInterface, AZ_SERVICE, new AuthorizationService(this, roleManagerModule), description);

        description = "User Service";
        serviceInterface = IUserServices.class.getName();
        //register the user service
        serviceRegistration[USER_SERVICE_INDEX] = registerService(serviceInterface, USER_SERVICE, new UserServicesImpl(), description);

        // Registration runs in slot order. If one registration throws, the later ones are skipped,
        // but the earlier ones stay in the array so that stop can still release them.
        if (Log.logger.isLoggable(Level.FINER))
            Log.logger.exiting(CLASS_NAME, methodName);

    }

    /**
     * Register services on the osgi bundle
     * @param serviceInterface
     * @param serviceName
     * @param serviceImpl
     * @param description
     * @return  return Service registration
     */
    private ServiceRegistration registerService(String serviceInterface, String serviceName, Object serviceImpl, String description) {
        //register the service
        Hashtable properties = new Hashtable();
        properties.put(Constants.SERVICE_VENDOR, "IBM"); //$NON-NLS-1$
        properties.put(Constants.SERVICE_DESCRIPTION, description);
        // The PID set here is what stop reads back for its unregister log message.
        properties.put(Constants.SERVICE_PID, serviceName); //$NON-NLS-1$
        ServiceRegistration serviceReg = bundleContext.registerService(serviceInterface, serviceImpl, properties);

        // A null registration is treated as failure and raised as a RuntimeException, which ends
        // registerServices and the constructor.
        if (serviceReg == null) {
            String msg = Msg.formatter.getString(SERVICE_REGISTER_ERROR, serviceName);
            RuntimeException e = new RuntimeException(msg);
            if (Log.logger.isLoggable(Level.FINER)) {
                Log.logger.logp(Level.SEVERE, CLASS_NAME, "registerService", msg);
                Log.logger.throwing(CLASS_NAME, "registerService", e);
            }
            throw e;
        }
        return serviceReg;
    }

    /**
     * Gets an existing WebAppConfig / creates a new one based upon the SecureWebAppConfiguration config,
     * cached per context ID.
     * @param config the secure web application configuration
     * @return IWebAppConfiguration configuration
     */
    protected IWebAppConfiguration getConfig(SecureWebAppConfiguration config) {
        if (Log.logger.isLoggable(Level.FINER))
            Log.logger.entering(CLASS_NAME, "getConfig", config);

        if (config == null) {
            if (Log.logger.isLoggable(Level.FINER))
                Log.logger.exiting(CLASS_NAME, "getConfig", "config = null");
            return null;
        }

        IWebAppConfiguration webConfig = null;

        // The context ID is the cache key, so every SecureWebAppConfiguration that resolves to the
        // same ID shares one WebAppConfig.
        String contextID = WebAppConfig.resolveContextID(config);

        // The lookup and insert happen under one lock on the table, so two first requests for the
        // same context cannot create two separate configurations.
        synchronized (configs) {

            webConfig = (IWebAppConfiguration) configs.get(contextID);

            if (webConfig == null) {

                webConfig = new WebAppConfig(config);
                configs.put(contextID, webConfig);
            }

        }

        if (Log.logger.isLoggable(Level.FINER))
            Log.logger.exiting(CLASS_NAME, "getConfig", webConfig);

        return webConfig;
    }

    /**
     * This method is not supported
     */
    public boolean authorize(String userName, List roles) {
        if (Log.logger.isLoggable(Level.FINER))
            Log.logger.entering(CLASS_NAME, "authorize");

        // This overload always throws, whatever the arguments.
        RuntimeException ex = new UnsupportedOperationException(Msg.formatter.getString(UN_SUPPORTED_OPERATION_EXP));
        if (Log.logger.isLoggable(Level.FINER))
            Log.logger.throwing(CLASS_NAME, "authorize", ex);

        throw ex;
    }

    /**
     * Checks if the user has the validated the roles
     */
    public boolean authorize(SecureWebAppConfiguration config, HttpServletRequest request, String username, List roles) {
        if (Log.logger.isLoggable(Level.FINER))
            Log.logger.entering(CLASS_NAME, "authorize", new Object[] { "config: " + config, "request: " + request, "username: " + username, "roles: " + roles });

        // Unlike authenticate, the null check here comes before the disabled check, so null inputs
        // are denied even when authorization is off.
        if (config == null || request == null || username == null) {
            if (Log.logger.isLoggable(Level.FINER))
                Log.logger.exiting(CLASS_NAME, "authorize", "false: [(config || reques || username) = null]");
            return false;
        }

        // If authorization is disabled just return "true"
        if (!enableAuthorization) {
            if (Log.logger.isLoggable(Level.FINER)) {
                Log.logger.logp(Level.INFO, CLASS_NAME, "authorize", Msg.formatter.getString(AUTHORIZATION_DISABLE));
                Log.logger.exiting(CLASS_NAME, "authorize", Boolean.TRUE.toString());
            }
            return true;
        }

        // If ANYONE is declared in roles (either by * for all or explicit ANYONE)
        if (Util.isUserAnyone(roles)) {
            if(Log.logger.isLoggable(Level.FINER)) Log.logger.exiting(CLASS_NAME, "authorize", Boolean.TRUE.toString());
            return true;
        }
        

        boolean res = false;

        // getConfig returns the cached, stateful configuration for this context, shared with other
        // threads.
        IWebAppConfiguration webConfig = getConfig(config); //per contextID

        if (webConfig != null) {
            //we need to synchronize as our webConfig is stateful
            synchronized (webConfig) {
                if (webConfig != null)
                    webConfig.setRequest(request);
                // The request is set and hasRoles runs inside one lock, so another thread cannot
                // replace the request for this context while the authorization module reads it.
                res = hasRoles(webConfig, username);
            }
        } else {
            res = hasRoles(webConfig, username);
        }

        if (Log.logger.isLoggable(Level.FINER))
            Log.logger.exiting(CLASS_NAME, "authorize", Boolean.valueOf(res));

        return res;
    }

    /**
     * Checks if the user is in the referenced role for the given servlet
     */
    public boolean isUserinRole(SecureWebAppConfiguration config, HttpServletRequest request, String servletName, String username, List roles, String roleRef) {
        if (Log.logger.isLoggable(Level.FINER))
            Log.logger.entering(CLASS_NAME, "isUserinRole", new Object[] { "config: " + config, "request: " + request, "username: " + username, "roles: " + roles, "servletName: " + servletName, "role:" + roleRef });

        // Only a null user is rejected up front. With authorization disabled the mapped roles
        // decide, since no authorization module is loaded.
        if (username == null) {
            if (Log.logger.isLoggable(Level.FINER))
                Log.logger.exiting(CLASS_NAME, "isUserinRole", "false: [username = null]");
            return false;
        }
        
        // If ANYONE is declared in roles (either by * for all or explicit ANYONE)
        if (Util.isUserAnyone(roles)) {
            if(Log.logger.isLoggable(Level.FINER)) Log.logger.exiting(CLASS_NAME, "isUserinRole", Boolean.TRUE.toString());
            return true;
        }
                

        String[] mappedRoles;// map the user to the role
        // Roles are mapped before the flag is checked, so a user with no mapping is refused even
        // when authorization is disabled.
        mappedRoles = mergeUserRoles(username);
        if (mappedRoles == null) {
            if (Log.logger.isLoggable(Level.FINER)) {
                Log.logger.logp(Level.INFO, CLASS_NAME, "isUserinRole", Msg.formatter.getString(NO_MAPPING, username));
                Log.logger.exiting(CLASS_NAME, "isUserinRole", "isUserinRole: false");
            }
            return false;
        }

        // is the user mapped role present in the declared roles?
        boolean isExist = false;
        // The loop stops at the first declared role found among the mapped roles. For example,
        // mapped {admin,user} and declared [guest,user] gives false at i=0 and true at i=1, and
        // the loop ends there.
        int i = 0;
        int len = roles != null ? roles.size() : 0;
        while (i < len && !isExist) {
            isExist = Util.isContainedBy(mappedRoles, (String) roles.get(i));
            ++i;
        }

        // A null or empty declared list leaves isExist false, so the user is refused.
        if (!isExist) {
            // The mapped user roles do not contain any of the declared role
            if (Log.logger.isLoggable(Level.FINER)) {
                Log.logger.logp(Level.INFO, CLASS_NAME, "isUserinRole", Msg.formatter.getString(NO_MAPPING, username));
                Log.logger.exiting(CLASS_NAME, "isUserinRole", "isUserinRole: false");
            }
            return false;
        }

        // If authorization is disabled the user, holding a declared role, is in it
        if (!enableAuthorization) {
            if (Log.logger.isLoggable(Level.FINER)) {
                Log.logger.logp(Level.INFO, CLASS_NAME, "isUserinRole", Msg.formatter.getString(AUTHORIZATION_DISABLE));
                Log.logger.exiting(CLASS_NAME, "isUserinRole", Boolean.TRUE.toString());
            }
            return true;
        }

        boolean res = false;

        IWebAppConfiguration webConfig = getConfig(config); //per contextID
        if (webConfig != null) {
            synchronized (webConfig) {
                if (webConfig != null)
                    webConfig.setRequest(request);
                // The authorization module makes the final decision for this servlet and role
                // reference, using the request set on the shared configuration under the same
                // lock.
                res = azModule.hasRole(webConfig, username, mappedRoles, servletName, roleRef);
            }
        } else {
            res = azModule.hasRole(webConfig, username, mappedRoles, servletName, roleRef);
        }

        if (Log.logger.isLoggable(Level.FINER))
            Log.logger.exiting(CLASS_NAME, "isUserinRole", "isUserinRole: " + res);

        return res;
    }

    /**
     * Generates the Token. The method is defined in the AuthEngineExt class
     * @see com.ibm.lwi.security.internal.interfaces.AuthEngineExt.generateToken
     */
    public String generateToken(String userName, String password) {
        if (Log.logger.isLoggable(Level.FINER))
            Log.logger.entering(CLASS_NAME, "generateToken", new Object[] { "userName: " + userName, "password: " + (password != null ? "*******" : "null") });
        String credToken;
        // A missing token handler means single sign-on was not enabled in init, so no token can be
        // produced.
        if (tokenHandler == null) {
            if (Log.logger.isLoggable(Level.FINER)) {
                Log.logger.logp(Level.WARNING, CLASS_NAME, "generateToken", Msg.formatter.getString(NULL_TOKEN_HANDLER));
                Log.logger.exiting(CLASS_NAME, "generateToken", null);
            }
            return null;
        }
        // A null user name or password returns null without calling the handler.
        if (userName != null && password != null) {

            credToken = tokenHandler.generateToken(userName, password);
            if (Log.logger.isLoggable(Level.FINER))
                Log.logger.exiting(CLASS_NAME, "generateToken", Util.toLogString(credToken));

        } else {
            credToken = null;
            if (Log.logger.isLoggable(Level.FINER))
                Log.logger.exiting(CLASS_NAME, "generateToken", "[userName == null || password == null] -> credToken: null");
        }

        return credToken;
    }

    /*
     * Resets the LD_PRELOAD environment variable to an empty value if it is set.
     * Any failure is ignored.
     */
    private static void unsetLDPreload() {
        try {
            // Check if LD_PRELOAD is defined
            String ldpreload = System.getenv("LD_PRELOAD");
            // An unset or empty variable needs no change, and returning here also skips the native
            // call.
            if (ldpreload == null || ldpreload.length() == 0) {
                // there is no LD_PRELOAD variable
                return;
            }
            // there is LD_PRELOAD variable reset it.
            
            LwiNativeProvider.putenv("LD_PRELOAD=");
        } catch (Throwable e) {
            // ignored on purpose
        }
    }

    /**
     * Validate the token. The method is defined in the AuthEngineExt class
     * @see com.ibm.lwi.security.internal.interfaces.AuthEngineExt.validateToken
     */
    public boolean validateToken(String username, String ltpaToken) {
        // The comparison is exact and case-sensitive. A token that fails validation yields null
        // and returns false, and a null username also returns false.
        String tokenUser = validateToken(ltpaToken);
        return tokenUser != null && tokenUser.equals(username);
    }

    /**
     * Validate the token and return the @username
     * @return username if validate or null of validation fails
     */
    public String validateToken(String ltpaToken) {
        if (Log.logger.isLoggable(Level.FINER))
            Log.logger.entering(CLASS_NAME, "validateToken", new Object[] { "ltpaToken:" + Util.toLogString(ltpaToken) });
        String username;
        // Unlike generateToken, this warning and the exiting trace are logged without a level
        // check.
        if (tokenHandler == null) {
            Log.logger.logp(Level.WARNING, CLASS_NAME, "validateToken", Msg.formatter.getString(NULL_TOKEN_HANDLER));
            Log.logger.exiting(CLASS_NAME, "validateToken", Boolean.FALSE);
            return null;
        }
        
        // Whatever the handler returns, including null for a token it rejects, is passed straight
        // to the caller.
        username = tokenHandler.validateToken(ltpaToken);
        if (Log.logger.isLoggable(Level.FINER))
            Log.logger.exiting(CLASS_NAME, "validateToken", "username: " + username);
        return username;
    }

}
