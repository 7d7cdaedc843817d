package com.ibm.lwi.security.rolemap;

import com.ibm.lwi.security.exceptions.RoleMappingException;
import com.ibm.lwi.security.interfaces.IRoleMapRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The role map repository kept in memory: which users and which groups are mapped to each role,
 * and which roles each application has. One instance, the default one, is shared by the engine
 * and the authorization service, so a mapping made through the service counts in the engine's
 * checks. Every method holds the instance's lock, so concurrent callers are safe.
 */
public class RoleMapRepository implements IRoleMapRepository {

	/**
	 * Class logger for formatted logging.
	 */
	private final static Logger logger = Logger.getLogger(RoleMapRepository.class.getPackage().getName());

	/**
	 * Class name.
	 */
	private static String CLASSNAME = RoleMapRepository.class.getName();

	/** Messages of the exceptions thrown for a null or empty name */
	private static final String EMPTY_ROLE_NAME_ERR = "The role name is null or empty."; //$NON-NLS-1$
	private static final String EMPTY_APPLICATION_NAME_ERR = "The application name is null or empty."; //$NON-NLS-1$

	/**
	 * The default repository.
	 */
	private static final RoleMapRepository defaultImpl = new RoleMapRepository();

	/** Users mapped to each role */
	private final Map<String, Set<String>> usersByRole = new HashMap<String, Set<String>>();

	/** Groups mapped to each role */
	private final Map<String, Set<String>> groupsByRole = new HashMap<String, Set<String>>();

	/** Roles of each application */
	private final Map<String, Set<String>> rolesByApplication = new HashMap<String, Set<String>>();

	/**
	 * Returns the default repository, the one shared by all its callers.
	 * 
	 * @return the default role map repository
	 */
	public static IRoleMapRepository getDefaultImpl() {
		return defaultImpl;
	}

	/**
	 * @see com.ibm.lwi.security.interfaces.IRoleMapRepository#getRoles()
	 */
	public synchronized String[] getRoles() {
		if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "getRoles");
		Set<String> roles = new LinkedHashSet<String>(usersByRole.keySet());
		roles.addAll(groupsByRole.keySet());
		for (Set<String> applicationRoles : rolesByApplication.values()) {
			roles.addAll(applicationRoles);
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "getRoles", roles);
		return roles.toArray(new String[roles.size()]);
	}

	/**
	 * @see com.ibm.lwi.security.interfaces.IRoleMapRepository#getUsersByRole(java.lang.String)
	 */
	public synchronized String[] getUsersByRole(String roleName) throws RoleMappingException {
		if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "getUsersByRole", "roleName: " + roleName);
		checkName(roleName, EMPTY_ROLE_NAME_ERR);
		String[] res = values(usersByRole, roleName);
		if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "getUsersByRole", res);
		return res;
	}

	/**
	 * @see com.ibm.lwi.security.interfaces.IRoleMapRepository#getRolesByUser(java.lang.String)
	 */
	public synchronized String[] getRolesByUser(String userName) {
		if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "getRolesByUser", "userName: " + userName);
		String[] res = keysHolding(usersByRole, userName);
		if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "getRolesByUser", res);
		return res;
	}

	/**
	 * @see com.ibm.lwi.security.interfaces.IRoleMapRepository#getGroupsByRole(java.lang.String)
	 */
	public synchronized String[] getGroupsByRole(String roleName) throws RoleMappingException {
		if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "getGroupsByRole", "roleName: " + roleName);
		checkName(roleName, EMPTY_ROLE_NAME_ERR);
		String[] res = values(groupsByRole, roleName);
		if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "getGroupsByRole", res);
		return res;
	}

	/**
	 * @see com.ibm.lwi.security.interfaces.IRoleMapRepository#getRolesByGroup(java.lang.String)
	 */
	public synchronized String[] getRolesByGroup(String groupName) {
		if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "getRolesByGroup", "groupName: " + groupName);
		String[] res = keysHolding(groupsByRole, groupName);
		if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "getRolesByGroup", res);
		return res;
	}

	/**
	 * @see com.ibm.lwi.security.interfaces.IRoleMapRepository#mapGroupsToRole(java.lang.String[], java.lang.String)
	 */
	public synchronized boolean mapGroupsToRole(String[] groupNames, String roleName) throws RoleMappingException {
		if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "mapGroupsToRole", new Object [] {"groupNames: " + groupNames, "roleName: " + roleName});
		checkName(roleName, EMPTY_ROLE_NAME_ERR);
		boolean res = add(groupsByRole, roleName, groupNames);
		if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "mapGroupsToRole", res);
		return res;
	}

	/**
	 * @see com.ibm.lwi.security.interfaces.IRoleMapRepository#mapUsersToRole(java.lang.String[], java.lang.String)
	 */
	public synchronized boolean mapUsersToRole(String[] userNames, String roleName) throws RoleMappingException {
		if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "mapUsersToRole", new Object [] {"userNames: " + userNames, "roleName: " + roleName});
		checkName(roleName, EMPTY_ROLE_NAME_ERR);
		boolean res = add(usersByRole, roleName, userNames);
		if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "mapUsersToRole", res);
		return res;
	}

	/**
	 * @see com.ibm.lwi.security.interfaces.IRoleMapRepository#removeGroupsFromRole(java.lang.String[], java.lang.String)
	 */
	public synchronized boolean removeGroupsFromRole(String[] groupNames, String roleName) throws RoleMappingException {
		if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "removeGroupsFromRole", new Object [] {"groupNames: " + groupNames, "roleName: " + roleName});
		checkName(roleName, EMPTY_ROLE_NAME_ERR);
		boolean res = remove(groupsByRole, roleName, groupNames);
		if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "removeGroupsFromRole", res);
		return res;
	}

	/**
	 * @see com.ibm.lwi.security.interfaces.IRoleMapRepository#removeUsersFromRole(java.lang.String[], java.lang.String)
	 */
	public synchronized boolean removeUsersFromRole(String[] userNames, String roleName) throws RoleMappingException {
		if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "removeUsersFromRole", new Object [] {"userNames: " + userNames, "roleName: " + roleName});
		checkName(roleName, EMPTY_ROLE_NAME_ERR);
		boolean res = remove(usersByRole, roleName, userNames);
		if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "removeUsersFromRole", res);
		return res;
	}

	/**
	 * Removes the users and groups mapped to the role, and the role from every application.
	 * @see com.ibm.lwi.security.interfaces.IRoleMapRepository#removeRoleMap(java.lang.String)
	 */
	public synchronized boolean removeRoleMap(String roleName) throws RoleMappingException {
		if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "removeRoleMap", "roleName: " + roleName);
		checkName(roleName, EMPTY_ROLE_NAME_ERR);
		boolean removed = usersByRole.remove(roleName) != null;
		removed |= groupsByRole.remove(roleName) != null;
		String[] role = { roleName };
		for (String applicationName : rolesByApplication.keySet().toArray(new String[0])) {
			removed |= remove(rolesByApplication, applicationName, role);
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "removeRoleMap", "removed: " + removed);
		return removed;
	}

	/**
	 * @see com.ibm.lwi.security.interfaces.IRoleMapRepository#associateRolesToApplication(java.lang.String[], java.lang.String)
	 */
	public synchronized boolean associateRolesToApplication(String[] roleNames, String applicationName) throws RoleMappingException {
		if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "associateRolesToApplication", new Object [] {"roleNames: " + roleNames, "applicationName: " + applicationName});
		checkName(applicationName, EMPTY_APPLICATION_NAME_ERR);
		for (int i = 0, len = roleNames != null ? roleNames.length : 0; i < len; ++i) {
			checkName(roleNames[i], EMPTY_ROLE_NAME_ERR);
		}
		boolean res = add(rolesByApplication, applicationName, roleNames);
		if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "associateRolesToApplication", res);
		return res;
	}

	/**
	 * @see com.ibm.lwi.security.interfaces.IRoleMapRepository#getRolesByApplication(java.lang.String)
	 */
	public synchronized String[] getRolesByApplication(String applicationName) throws RoleMappingException {
		if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "getRolesByApplication", "applicationName: " + applicationName);
		checkName(applicationName, EMPTY_APPLICATION_NAME_ERR);
		String[] res = values(rolesByApplication, applicationName);
		if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "getRolesByApplication", res);
		return res;
	}

	/**
	 * @see com.ibm.lwi.security.interfaces.IRoleMapRepository#removeRolesFromApplication(java.lang.String[], java.lang.String)
	 */
	public synchronized boolean removeRolesFromApplication(String[] roleNames, String applicationName) throws RoleMappingException {
		if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "removeRolesFromApplication", new Object [] {"roleNames: " + roleNames, "applicationName: " + applicationName});
		checkName(applicationName, EMPTY_APPLICATION_NAME_ERR);
		boolean res = remove(rolesByApplication, applicationName, roleNames);
		if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "removeRolesFromApplication", res);
		return res;
	}

	/**
	 * Throws a RoleMappingException with the message if the name is null or empty.
	 */
	private static void checkName(String name, String message) throws RoleMappingException {
		if (name == null || name.length() == 0) {
			RoleMappingException x = new RoleMappingException(message);
			logger.throwing(CLASSNAME, "checkName", x);
			throw x;
		}
	}

	/**
	 * Returns the names held under the key, or an empty array.
	 */
	private static String[] values(Map<String, Set<String>> map, String key) {
		Set<String> names = map.get(key);
		return names != null ? names.toArray(new String[names.size()]) : new String[0];
	}

	/**
	 * Returns the keys under which the name is held.
	 */
	private static String[] keysHolding(Map<String, Set<String>> map, String name) {
		List<String> keys = new ArrayList<String>();
		for (Map.Entry<String, Set<String>> entry : map.entrySet()) {
			if (entry.getValue().contains(name)) {
				keys.add(entry.getKey());
			}
		}
		return keys.toArray(new String[keys.size()]);
	}

	/**
	 * Adds the names under the key. A key is held only while it has a name.
	 */
	private static boolean add(Map<String, Set<String>> map, String key, String[] names) {
		for (int i = 0, len = names != null ? names.length : 0; i < len; ++i) {
			Set<String> set = map.get(key);
			if (set == null) {
				set = new LinkedHashSet<String>();
				map.put(key, set);
			}
			set.add(names[i]);
		}
		return true;
	}

	/**
	 * Removes the names from the key, and the key once it holds none.
	 * @return true if a name was removed
	 */
	private static boolean remove(Map<String, Set<String>> map, String key, String[] names) {
		Set<String> set = map.get(key);
		if (set == null || names == null) {
			return false;
		}
		boolean removed = set.removeAll(Arrays.asList(names));
		if (set.isEmpty()) {
			map.remove(key);
		}
		return removed;
	}
}
