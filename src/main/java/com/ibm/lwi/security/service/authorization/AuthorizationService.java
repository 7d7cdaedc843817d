package com.ibm.lwi.security.service.authorization;

import com.ibm.lwi.security.Util;
import com.ibm.lwi.security.exceptions.NotificationListenerNotFoundException;
import com.ibm.lwi.security.exceptions.OperationFailedException;
import com.ibm.lwi.security.exceptions.RoleMappingException;
import com.ibm.lwi.security.interfaces.IAuthorizationService;
import com.ibm.lwi.security.interfaces.IGroupInfo;
import com.ibm.lwi.security.interfaces.INotificationListener;
import com.ibm.lwi.security.interfaces.INotificationService;
import com.ibm.lwi.security.interfaces.IRoleManager;
import com.ibm.lwi.security.interfaces.IRoleMapRepository;
import com.ibm.lwi.security.interfaces.IUserInfo;
import com.ibm.lwi.security.interfaces.IWebAppConfiguration;
import com.ibm.lwi.security.internal.interfaces.AuthEngineExt;
import com.ibm.lwi.security.rolemap.RoleMapRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An implementation of the AuthorizationService business logic
 * to be used in the Security Framework Layer for authorization needs.
 * To be usable as a service through the Application Layer API.
 *
 */
public class AuthorizationService implements IAuthorizationService {
	

	/**
	 * SCCS version string for identification.
	 */
	public static final String _sccs_id = "@(#)40 1.19 src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/service/authorization/AuthorizationService.java, lwi_security, 53lwi811, 1224A_53lwi811 5/24/12 06:11:23";
	/**
	 * Class logger for formatted logging.
	 */
	private final static Logger logger = Logger.getLogger(AuthorizationService.class.getPackage().getName());
	
	/**
	 * Class name.
	 */
	private static String CLASSNAME = AuthorizationService.class.getName();
	
	/**
	 * Level of finer logs used in this class.
	 */
	private static Level FINER_LEVEL = Level.FINER;

	
	/**
	 * Name of the system property that enables the notification feature.
	 */
	private static String ENABLE_NOTIFICATION = "com.ibm.lwi.security.enableNotification"; //$NON-NLS-1$
	
    /** Exception during method invocation */
    private static final String EXCEPTION_DURING_EXECUTION_ERR = "Exception occured during method execution.";  //$NON-NLS-1$

	/**
	 * An instance of the authentication engine implementation.
	 */
	private AuthEngineExt authEngine;
	
	/**
	 * An instance of the role manager implementation.
	 */
	private IRoleManager roleManager;
	
	/**
	 * Role map repository implementation.
	 */
	private IRoleMapRepository _roleMapper = null;
	
	/**
	 * Flag whether to enable notification feature or not.
	 */
	private boolean enableNotification;
	
	
	/**
	 * Constructor of an instance initializing data.
	 * 
	 * @param authengine - an instance of the authentication engine implementation
	 * @param rolemanager - an instance of the role manager implementation
	 */
	public AuthorizationService (AuthEngineExt authengine, IRoleManager rolemanager) {
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "constructor", new Object [] {"authengine: " + authengine, "rolemanager: " + rolemanager});
		// Neither argument is checked for null here. A null engine or role manager fails only when
		// a method first uses it. The notification flag is read once, just below, so setting the
		// system property later does not affect this instance.
		this.authEngine = authengine;
		this.roleManager = rolemanager;
		// Retrieve the notification flag
		this.enableNotification = Util.strToBool(System.getProperty(ENABLE_NOTIFICATION, "false"));
		if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "constructor");
	}
	
	/**
	 * Gets role mapper object used for role mapping related operations.
	 *  
	 * @return the role map repository
	 */
	private IRoleMapRepository getRoleMapper() {
		// The repository is fetched from RoleMapRepository on the first role-mapping call and
		// cached. Every later call returns the same object without asking again. Only the
		// role-mapping methods go through here; registry lookups use roleManager directly.
		if ( _roleMapper == null ) { 
			_roleMapper = RoleMapRepository.getDefaultImpl();
		}
		
		return _roleMapper; 
	}
	
	/**
	 * Returns a list of the users defined in the security registry.
	 * 
	 * @return An array of strings identifying the users in the registry.
	 */
	public String[] getUsers() {
		// Entry and exit logging is guarded by isLoggable so the concatenated message strings are
		// not built when FINER is off.
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "getUsers");
		
		String[] users = null;
		// An OperationFailedException is logged at WARNING and swallowed. The caller then gets
		// null, so a null result does not tell a failed lookup apart from whatever the role
		// manager itself returns.
		try {
			users = roleManager.getUsers();
		}
		catch (OperationFailedException ofe) {
			logger.logp(Level.WARNING, CLASSNAME, "getUsers", //$NON-NLS-1$
					EXCEPTION_DURING_EXECUTION_ERR, ofe);
		}
		
		if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "getUsers", "users: " + users);
		return users;
	}
	
	/**
	 * Returns a list of users that match the search string.
	 * 
	 * @param filter A String  representing the user to find.
	 * This string  may contain wildcard characters.
	 * 
	 * @return An array of strings representing the matching users.
	 */
	public String[] getUsers(String filter) {
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "getUsers", "filter: " + filter);
		
		String[] users = null;
		try {
			// The filter is passed through unchanged, including any wildcard characters. Failures
			// give null, as in getUsers().
			users = roleManager.getUsers(filter);
		}
		catch (OperationFailedException ofe) {
			logger.logp(Level.WARNING, CLASSNAME, "getUsers", //$NON-NLS-1$
						EXCEPTION_DURING_EXECUTION_ERR, ofe);
		}
		logger.exiting(CLASSNAME, "getUsers", "users: " + users);
		return users;
	}
	
	/**
	 * Returns a List of groups defined in the security registry.
	 * 
	 * @return An array of strings representing the groups.
	 */
	public String[] getGroups() {
		
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "getGroups");
		String[] groups = null;
		
		try {
			// Failures are logged and give null instead of an exception.
			groups = roleManager.getGroups();
		}
		catch (OperationFailedException ofe) {
			logger.logp(Level.WARNING, CLASSNAME, "getGroups", EXCEPTION_DURING_EXECUTION_ERR, ofe); //$NON-NLS-1$
		}
		
		if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "getGroups", "groups: " + groups);
		return groups;

	}
	
	/**
	 * Returns a list of the Groups that match the search string.
	 * 
	 * @param filter A string representing the Group to find. 
	 * This string  may contain wildcard characters.
	 * 
	 * @return An array of strings representing the groups that match the filter.
	 */
	public String[] getGroups(String filter) {
		
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "getGroups", "filter: " + filter);
		String[] groups = null;
		
		try {
			// The filter is passed through unchanged. Failures are logged and give null.
			groups = roleManager.getGroups(filter);
		}
		catch (OperationFailedException ofe) {
			logger.logp(Level.WARNING, CLASSNAME, "getGroups", //$NON-NLS-1$
					EXCEPTION_DURING_EXECUTION_ERR, ofe);
		}
		
		if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "getGroups", "groups: " + groups);
		return groups;
	}
	
	// RoleMapper Interface methods
	
	/**
	 * Returns a list of all role names defined in the application security role map.
	 * 
	 * @return
	 * An array of strings representing the application security roles.
	 * 
	 * @throws RoleMappingException 
	 * if an exception occurs while retrieving the role names.
	 */
	public String[] getRoles() throws RoleMappingException {
		
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "getRoles");
		// Unlike the registry lookups, the role-mapping methods let RoleMappingException reach the
		// caller instead of logging it and returning null.
		String[] roles = getRoleMapper().getRoles();
		if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "getRoles", "roles: " + roles);
		return roles;
	}
	
	/**
	 * Gets the users mapped to a given role.
	 * 
	 * @param roleName The name of the role for which to retrieve the users.
	 * 
	 * @return
	 * An array of strings representing the users in the role.
	 * 
	 * @throws RoleMappingException 
	 * If an exception occurs while retrieving the users.
	 */
	public String[] getUsersByRole(String roleName) throws RoleMappingException {
		
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "getUsersByRole", "roleName: " + roleName);
		// Result and exceptions come straight from the role map repository.
		String[] retUsers = getRoleMapper().getUsersByRole(roleName);
		if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "getUsersByRole", "retUsers: " + retUsers);
		return retUsers;
	}
	
	/**
	 * Gets the roles mapped to the given user.
	 * 
	 * @param userName The name of the user for which to get the role names.
	 * 
	 * @return
	 * An array of string representing the names of the user's roles.
	 * 
	 * @throws RoleMappingException 
	 * If an exception occurs while retrieving the user roles.
	 */
	public String[] getRolesByUser(String userName) throws RoleMappingException {
		
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "getRolesByUser", "userName: " + userName);
		// Result and exceptions come straight from the role map repository.
		String[] roles = getRoleMapper().getRolesByUser(userName);
		if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "getRolesByUser", "roles: " + roles);
		return roles;
	}
	
	/**
	 * Gets the groups mapped to a given role.
	 * @param roleName The name of the role for which to retrieve the groups.
	 * @return
	 * An array of strings representing the group names.
	 * 
	 * @throws RoleMappingException 
	 * If an exception occurs while retrieving groups for the role.
	 */
	public String[] getGroupsByRole(String roleName) throws RoleMappingException {
			
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "getGroupsByRole", "roleName: " + roleName);
		// Result and exceptions come straight from the role map repository.
		String[] retGroups = getRoleMapper().getGroupsByRole(roleName);
		if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "getGroupsByRole", "retGroups: " + retGroups);
		return retGroups;
	}
	
	/**
	 * Gets the roles for a given group.
	 * 
	 * @param groupName The name of the group for which to retrieve the role names.
	 * @return
	 * An array of strings representing the role names.
	 * 
	 * @throws RoleMappingException 
	 * If an exception occurs while retrieving the role names for the group.
	 */
	public String[] getRolesByGroup(String groupName) throws RoleMappingException {
		
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "getRolesByGroup", "groupName: " + groupName);
		// Result and exceptions come straight from the role map repository.
		String[] roles = getRoleMapper().getRolesByGroup(groupName);
		if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "getRolesByGroup", "roles: " + roles);
		return roles;
	}
	
	/**
	 * Returns the list of groups that the specified user is a member of.
	 * 
	 * <p>The list of groups is determined by searching nested groups.
	 * 
	 * @param userName the user name.
	 * 
	 * @return an array of strings representing the groups of which the user is a member.
	 */
	public String[] getGroupsByUser(String userName) {
		if (logger.isLoggable(FINER_LEVEL)) {
			logger.entering(CLASSNAME, "getGroupsByUser", userName); //$NON-NLS-1$
		}
		String[] groups = null;
		try {
			// This overload always asks for nested groups. A lookup failure ends up as a null
			// result, never an exception.
			groups = getGroupsByUser(userName, true);
		}
		catch (OperationFailedException ofe) {
			logger.logp(Level.WARNING, CLASSNAME, "getGroupsByUser", //$NON-NLS-1$
					EXCEPTION_DURING_EXECUTION_ERR, ofe);
		}
		if (logger.isLoggable(FINER_LEVEL)) {
			logger.exiting(CLASSNAME, "getGroupsByUser", groups); //$NON-NLS-1$
		}
		return groups;
	}
	
	/**
	 * Gets the groups to which a given user is a member.
	 * 
	 * @param userName The name of the user for which to retrieve group names.
	 * @param includeNested If true, nested groups to which the user is a member are included.
	 * 
	 * @return 
	 * An array of strings representing the names of the groups in which the user is a member.
	 */
	public String[] getGroupsByUser(String userName, boolean includeNested) {
		
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "getGroupsByUser", 
																new Object[] {"userName: " + userName, "includeNested: " + includeNested});
		String[] retGroups = null;
		
		try {
			// includeNested is passed through as given. Failures are logged at WARNING and give
			// null.
			retGroups = roleManager.getGroupsByUser(userName, includeNested);
		}
		catch (OperationFailedException ofe) {
			logger.logp(Level.WARNING, CLASSNAME, "getGroupsByUser", //$NON-NLS-1$
					EXCEPTION_DURING_EXECUTION_ERR, ofe);
		}
		
		if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "getGroupsByUser", "retGroups: " + retGroups);
		return retGroups;
	}
	
	/**
	 * Returns the list of users that are members of the specified group.
	 * 
	 * <p>The list of users is determined by searching nested groups.
	 * 
	 * @param groupName the group name.
	 * 
	 * @return an array of strings representing the users that are members of the groups.
	 */
	public String[] getUsersByGroup(String groupName) {
		if (logger.isLoggable(FINER_LEVEL)) {
			logger.entering(CLASSNAME, "getUsersByGroup", groupName); //$NON-NLS-1$
		}
		String[] users = null;
		try {
			// This overload always includes members of nested groups. A lookup failure ends up as
			// a null result.
			users = getUsersByGroup(groupName, true);
		}
		catch (OperationFailedException ofe) {
			logger.logp(Level.WARNING, CLASSNAME, "getUsersByGroup", //$NON-NLS-1$
					EXCEPTION_DURING_EXECUTION_ERR, ofe);
		}
		if (logger.isLoggable(FINER_LEVEL)) {
			logger.exiting(CLASSNAME, "getUsersByGroup", users); //$NON-NLS-1$
		}
		return users;
	}
	
	/**
	 * Gets the users who are members of a given group.
	 * 
	 * @param groupName The name of the group for which to retrieve the user names.
	 * @param includeNested If true, members of nested groups are included.
	 * @return
	 * An array of strings representing the names of the users who are members of the group.
	 */
	public String[] getUsersByGroup(String groupName, boolean includeNested) {
		
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "getUsersByGroup", 
															new Object[]{"groupName: " + groupName, 
																			"includeNested: " + includeNested});
		String[] users = null;
		
		try {
			// includeNested is passed through as given. Failures are logged and give null.
			users = roleManager.getUsersByGroup(groupName, includeNested);
		}
		catch (OperationFailedException ofe) {
			logger.logp(Level.WARNING, CLASSNAME, "getUsersByGroup", //$NON-NLS-1$
					EXCEPTION_DURING_EXECUTION_ERR, ofe);
		}
		
		if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "getUsersByGroup", "users: " + users);
		return users;
		
	}
	
	/**
	 * Gets the groups that are members of a given group.
	 * 
	 * @param groupName The name of the groups for which to retrieve member groups.
	 * @return
	 * An array of strings representing the names of the member groups.
	 */
	public String[] getGroupsByGroup(String groupName) {
		
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "getGroupsByGroup", "groupName: " + groupName);
		String[] groups = null;
		
		try {
			// Only the group name is passed, with no nesting option. Failures are logged and give
			// null.
			groups = roleManager.getGroupsByGroup(groupName);
		}
		catch (OperationFailedException ofe) {
			logger.logp(Level.WARNING, CLASSNAME, "getGroupsByGroup", //$NON-NLS-1$
					EXCEPTION_DURING_EXECUTION_ERR, ofe);
		}
		
		if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "getGroupsByGroup", "groups: " + groups);
		return groups;
	}
	
	/**
	 * Checks if the given user is mapped to the given role.
	 * <p>
	 * The check is delegated to the authentication engine known to this object.
	 * </p>
	 *  
	 * @param roleName The name of the role to check membership in.
	 * @param userName The name of the user to check.
	 * @return true if the user is mapped to the given role, false otherwise
	 */
	public boolean isUserInRole(String userName, String roleName) {
		
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "isUserInRole", new Object [] {"userName: " + userName, "roleName: " + roleName});
		// The engine takes a list of roles, so the single role is wrapped in a one-element list.
		// Only the user name and that list are supplied; every other engine argument is null.
		List<String> roles = new ArrayList<String>(1);
		roles.add(roleName);
		boolean isUserInRole = authEngine.isUserinRole(null, null, null, userName, roles, null);
		if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "isUserInRole", "isUserInRole: " + isUserInRole);
		return isUserInRole;
	}
	
	/**
	 * Checks whether user has the roles that according to the configuration
	 * passed in the first parameter should be mapped to that user.
	 * <p>
	 * This version of the method takes the user name as an additional parameter.
	 * It is usually invoked in the case when a subject has more than one principal, 
	 * but a programmer wants to check role based authorization for some specific
	 * principal.
	 * </p>
	 * @param config The web application configuration bean.
	 * @param userName username of the user to authorized.
	 * @return true if the user is mapped to one of the roles passed in the configuration,
	 * false otherwise.
	 */
	public boolean authorize(IWebAppConfiguration config, String userName) {
		
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "authorize", new Object [] {"config: " + config, "userName: " + userName});
	
		// If "user.anyone" is among the security roles, every user is authorized
		String[] secRoles = config.getSecurityRoles();
		
		
		// config must not be null, since its roles are read unconditionally above. A null roles
		// array counts as empty and null entries are skipped. The match is exact and
		// case-sensitive, and the loop stops at the first hit. For example, roles {"admin", null,
		// "user.anyone"} give true after the third element, without consulting the engine. In that
		// case userName is never looked at and may even be null.
		boolean isUserAnyone = false;
		for (int i = 0, len = (secRoles != null) ? secRoles.length : 0; i < len && !isUserAnyone; i ++) {
			isUserAnyone = (secRoles[i] != null) ? secRoles[i].equals(Util.GROUP_USER_ANYONE) : false;
		}
		if (isUserAnyone) {
			if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "authorize", "true");
			return true;
		}
		
		// The engine is consulted only when no role is "user.anyone".
		boolean res = authEngine.hasRoles(config, userName);		
		if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "authorize", "res: " + res);
		return res;
	}
	
	/**
	 * Maps the groups of users to a business role.
	 *   
	 * @param groups The groups to be mapped to the role.
	 * @param roleName The name of the role to which the groups are to be mapped.
	 * @return true if the mapping is successful, false otherwise.
	 * @throws RoleMappingException 
	 * if an error occurs while mapping groups to a role.
	 */
	public boolean mapGroupsToRole(String[] groups, String roleName) 
		throws RoleMappingException {
				
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "mapGroupsToRole", new Object [] {"groups: " + groups, "roleName: " + roleName});
		// The arrays and role name go to the repository unchanged. Its boolean result and any
		// RoleMappingException are returned as they are.
		boolean res = getRoleMapper().mapGroupsToRole(groups, roleName);
		if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "mapGroupsToRole", "res: " + res);
		return res;
	}

	/**
	 * Maps the users to a business role. 
	 * @return 
	 * true if the mapping is successful, false otherwise.
	 * @param users 
	 * The users to be mapped to the role.
	 * @param roleName 
	 * The name of the role to which the users are to be mapped.
	 * @throws RoleMappingException 
	 * if an error occurs while mapping users to a role.
	 */
	public boolean mapUsersToRole(String[] users, String roleName) 
		throws RoleMappingException {
		
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "mapUsersToRole", new Object [] {"users: " + users, "roleName: " + roleName});
		// Passed to the repository unchanged; its result and exceptions reach the caller.
		boolean res = getRoleMapper().mapUsersToRole(users, roleName);
		if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "mapUsersToRole", "res: " + res);
		return res;
	}
	
	/**
	 * Remove the groups mapped to a business role.
	 * 
	 * @param groups The groups to be removed from the role.
	 * @param roleName The name of the role from which the groups are to be removed.
	 * @return true if the removal is successful, false otherwise.
	 * 
	 * @throws RoleMappingException 
	 * if an error occurs while unmapping roles and groups.
	 */
	public boolean removeGroupsFromRole(String[] groups, String roleName) 
		throws RoleMappingException {
		
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "removeGroupsFromRole", new Object [] {"groups: " + groups, "roleName: " + roleName});
		// Passed to the repository unchanged; its result and exceptions reach the caller.
		boolean res =  getRoleMapper().removeGroupsFromRole(groups, roleName);
		if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "removeGroupsFromRole", "res: " + res);
		return res;
	}
	
	/**
	 * Removes the users mapped to the business role. 
	 *   
	 * @param users The users to be removed from the role.
	 * @param roleName The name of the role from which the users are to be removed.
	 * @return true if the removal is successful, false otherwise.
	 * 
	 * @throws RoleMappingException
	 * if an error occurs while unmapping roles and users.
	 */
	public boolean removeUsersFromRole(String[] users, String roleName) throws RoleMappingException {
		
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "removeUsersFromRole", new Object [] {"users: " + users, "roleName: " + roleName});
		// Passed to the repository unchanged; its result and exceptions reach the caller.
		boolean res =  getRoleMapper().removeUsersFromRole(users, roleName);
		if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "removeUsersFromRole", "res: " + res);
		return res;
	}
	
	/**
	 * Removed the given role mapping from the role mapping repository 
	 * used by the business role mapper for this operation.
	 * 
	 * @param roleName The name of the role to remove from mapping.
	 * @return true if the role is removed, false otherwise.
	 * @throws RoleMappingException 
	 * if an error occurs while removing role mapping.
	 */
	public boolean removeRoleMap(String roleName) throws RoleMappingException {
				
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "removeRoleMap", "roleName: " + roleName);
		// Passed to the repository unchanged; its result and exceptions reach the caller.
		boolean res = getRoleMapper().removeRoleMap(roleName);
		if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "removeRoleMap", "res: " + res);
		return res;
	}
	
	/**
	 * Associates the given application to the provided array of roles.
	 *   
	 * @param roles The roles to be mapped to the application.
	 * @param applicationName The name of the application which should be mapped.
	 * @return true if the mapping is successful, false otherwise.
	 * 
	 * @throws RoleMappingException
	 * if an error occurs while mapping application to the set of roles.
	 */
	public boolean associateRolesToApplication(String[] roles, String applicationName) 
		throws RoleMappingException {
		
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "associateRolesToApplication", new Object [] {"roles: " + roles, "applicationName: " + applicationName});
		// Passed to the repository unchanged; its result and exceptions reach the caller.
		boolean res = getRoleMapper().associateRolesToApplication(roles, applicationName);
		if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "associateRolesToApplication", "res: " + res);
		return res;
	}
	
	/**
	 * Returns the list of the roles associated with the specified application.
	 * 
	 * @param applicationName The name of the application to retrieve the roles for.
	 * @return An array of strings naming roles associated with the application.
	 * 
	 * @throws RoleMappingException
	 * If an exception occurs while retrieving roles wih the application.
	 */
	public String[] getRolesByApplication(String applicationName) throws RoleMappingException {
				
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "getRolesByApplication", "applicationName: " + applicationName);
		// Result and exceptions come straight from the repository.
		String[] roles = getRoleMapper().getRolesByApplication(applicationName);
		if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "getRolesByApplication", "res: " + roles);
		return roles;
	}
	
	/**
	 * Removes roles from the given application.
	 * 
	 * @param roles The list of roles to be removed from the application.
	 * @param applicationName The name of the application to remove roles from.
	 * @return true if the operation was successful, false otherwise.
	 * 
	 * @throws RoleMappingException
	 * if an error occurs while dissociating the role(s) with the application.
	 */
	public boolean removeRolesFromApplication(String[] roles, String applicationName) throws RoleMappingException {
				
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "removeRolesFromApplication", new Object [] {"roles: " + roles, "applicationName: " + applicationName});
		// Passed to the repository unchanged; its result and exceptions reach the caller.
		boolean res = getRoleMapper().removeRolesFromApplication(roles, applicationName);		
		if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "removeRolesFromApplication", "res: " + res);
		return res;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.lwi.security.interfaces.IAuthorizationService#getUserInfo(java.lang.String)
	 */
	public IUserInfo getUserInfo (String userName) {
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "getUserInfo", "userName: " + userName);
		IUserInfo userInfo = null;
		try {
			// Failures are logged and give null instead of an exception.
			userInfo = roleManager.getUserInfo(userName);
		}
		catch (OperationFailedException ofe) {
			logger.logp(Level.WARNING, CLASSNAME, "getUserInfo", //$NON-NLS-1$
					EXCEPTION_DURING_EXECUTION_ERR, ofe);
		}
        if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "getUserInfo", userInfo); //$NON-NLS-1$
		return userInfo;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.lwi.security.interfaces.IAuthorizationService#getGroupInfo(java.lang.String)
	 */
	public IGroupInfo getGroupInfo (String groupName) {
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "getGroupInfo", "groupName: " + groupName);
		IGroupInfo groupInfo = null;
		try {
			// Failures are logged and give null instead of an exception.
			groupInfo = roleManager.getGroupInfo(groupName);
		}
		catch (OperationFailedException ofe) {
			logger.logp(Level.WARNING, CLASSNAME, "getGroupInfo", //$NON-NLS-1$
					EXCEPTION_DURING_EXECUTION_ERR, ofe);
		}
        if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "getGroupInfo", groupInfo); //$NON-NLS-1$
		return groupInfo;
	}

	/* (non-Javadoc)
	 * @see com.ibm.lwi.security.interfaces.IAuthorizationService#isUserAdministrator(java.lang.String)
	 */
	public boolean isUserAdministrator(String username) {
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "isUserAdministrator", "username: " + username);
		
		// A null name is rejected before the role manager is asked. This is the only method here
		// that validates its argument.
		if (username == null) {
			IllegalArgumentException exp = new IllegalArgumentException();
			logger.throwing(CLASSNAME, "isUserAdministrator", exp);
			throw exp;
		}
		
		boolean res = false;
		try {
			// A failed lookup is logged and leaves res false. To the caller, a failure looks the
			// same as "not an administrator".
			res = roleManager.isUserAdministrator(username);
		}
		catch (OperationFailedException ofe) {
			logger.logp(Level.WARNING, CLASSNAME, "isUserAdministrator", //$NON-NLS-1$
					EXCEPTION_DURING_EXECUTION_ERR, ofe);
		}
		if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "isUserAdministrator", "res: " + res);
		return res;
	}
	/*
	 * (non-Javadoc)
	 * @see com.ibm.lwi.security.interfaces.IAuthorizationService#addNotificationListener(com.ibm.lwi.security.interfaces.INotificationListener)
	 */
	public void addNotificationListener(INotificationListener listener) 
 			throws UnsupportedOperationException, IllegalStateException, IllegalArgumentException {
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "addNotificationListener", "listener: " + listener);
		// Check whether the notification feature is enabled
		if (!enableNotification) {
			// The enable flag is checked before anything else. When notification is disabled,
			// IllegalStateException is thrown even if the role manager could accept listeners.
			IllegalStateException x = new IllegalStateException();
			logger.throwing(CLASSNAME, "addNotificationListener", x);
			throw x;
		}
		
		// Check whether the notification service interface is implemented
		if (roleManager instanceof INotificationService) {
			// Here a failure is not swallowed as in the lookups. The OperationFailedException is
			// logged and rethrown as IllegalStateException with it as the cause.
			try {
				((INotificationService)roleManager).addNotificationListener(listener);
			} catch (OperationFailedException ofe) {
				logger.logp(Level.WARNING, CLASSNAME, "addNotificationListener", //$NON-NLS-1$
						EXCEPTION_DURING_EXECUTION_ERR, ofe);
				throw new IllegalStateException(ofe);
			}
			if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "addNotificationListener");
			return;
		}
		
		// Reached only when notification is enabled but the role manager does not implement
		// INotificationService. Disabled gives IllegalStateException; enabled but unsupported
		// gives UnsupportedOperationException.
		UnsupportedOperationException x = new UnsupportedOperationException();
		logger.throwing(CLASSNAME, "addNotificationListener", x);
		throw x;

	}
	/*
	 * (non-Javadoc)
	 * @see com.ibm.lwi.security.interfaces.IAuthorizationService#removeNotificationListener(com.ibm.lwi.security.interfaces.INotificationListener)
	 */
	public void removeNotificationListener(INotificationListener listener) 
			throws UnsupportedOperationException, IllegalStateException, NotificationListenerNotFoundException {
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "removeNotificationListener", "listener: " + listener);
		// Check whether the notification feature is enabled
		if (!enableNotification) {
			// Same order as in addNotificationListener: the disabled check comes first and wins
			// over the support check.
			IllegalStateException x = new IllegalStateException();
			logger.throwing(CLASSNAME, "removeNotificationListener", x);
			throw x;
		}
		
		// Check whether the notification service interface is implemented
		if (roleManager instanceof INotificationService) {
			// Only OperationFailedException is caught and turned into IllegalStateException. A
			// NotificationListenerNotFoundException from the role manager is not caught and
			// reaches the caller.
			try {
				((INotificationService)roleManager).removeNotificationListener(listener);
			} catch (OperationFailedException ofe) {
				logger.logp(Level.WARNING, CLASSNAME, "removeNotificationListener", //$NON-NLS-1$
						EXCEPTION_DURING_EXECUTION_ERR, ofe);
				throw new IllegalStateException(ofe);
			}
			if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "removeNotificationListener");
			return;
		}
		
		// Reached only when notification is enabled but the role manager lacks
		// INotificationService.
		UnsupportedOperationException x = new UnsupportedOperationException();
		logger.throwing(CLASSNAME, "removeNotificationListener", x);
		throw x;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.lwi.security.interfaces.IAuthorizationService#getUserRegisteredName(java.lang.String)
	 */
	public String getUserRegisteredName(String userName) {
		
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "getUserRegisteredName", "userName: " + userName);
		String registeredName = null;
		try {
			// Failures are logged and give null.
			registeredName = roleManager.getUserRegisteredName(userName);
		}
		catch (OperationFailedException ofe) {
			logger.logp(Level.WARNING, CLASSNAME, "getUserRegisteredName", //$NON-NLS-1$
					EXCEPTION_DURING_EXECUTION_ERR, ofe);
		}
        if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "getUserRegisteredName", registeredName);
		return registeredName;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.lwi.security.interfaces.IAuthorizationService#getGroupRegisteredName(java.lang.String)
	 */
	public String getGroupRegisteredName(String groupName) {
		
		if (logger.isLoggable(FINER_LEVEL)) logger.entering(CLASSNAME, "getGroupRegisteredName", "groupName: " + groupName);
		String registeredName = null;
		try {
			// Failures are logged and give null.
			registeredName = roleManager.getGroupRegisteredName(groupName);
		}
		catch (OperationFailedException ofe) {
			logger.logp(Level.WARNING, CLASSNAME, "getGroupRegisteredName", //$NON-NLS-1$
					EXCEPTION_DURING_EXECUTION_ERR, ofe);
		}
        if (logger.isLoggable(FINER_LEVEL)) logger.exiting(CLASSNAME, "getGroupRegisteredName", registeredName);
		return registeredName;
	}

}
