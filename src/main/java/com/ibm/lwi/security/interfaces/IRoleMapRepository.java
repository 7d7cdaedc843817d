package com.ibm.lwi.security.interfaces;

import com.ibm.lwi.security.exceptions.RoleMappingException;

/**
 * This interface represents the repository that maps users and groups to roles, and roles to
 * applications.
 */
public interface IRoleMapRepository {

	/**
	 * Returns the list of roles that have a user, a group or an application.
	 * 
	 * @return String[] containing the list of defined roles
	 * @throws RoleMappingException
	 */
	String[] getRoles() throws RoleMappingException;

	/**
	 * Returns the list of users mapped to the role.
	 * 
	 * @param roleName
	 * @return String[] containing list of users mapped to the role
	 * @throws RoleMappingException
	 */
	String[] getUsersByRole(String roleName) throws RoleMappingException;

	/**
	 * Returns the list of roles the user is mapped to directly.
	 * 
	 * @param userName
	 * @return String[] containing list of roles of the user
	 * @throws RoleMappingException
	 */
	String[] getRolesByUser(String userName) throws RoleMappingException;

	/**
	 * Returns the list of groups mapped to the role.
	 * 
	 * @param roleName
	 * @return String[] containing list of groups mapped to the role
	 * @throws RoleMappingException
	 */
	String[] getGroupsByRole(String roleName) throws RoleMappingException;

	/**
	 * Returns the list of roles the group is mapped to.
	 * 
	 * @param groupName
	 * @return String[] containing list of roles of the group
	 * @throws RoleMappingException
	 */
	String[] getRolesByGroup(String groupName) throws RoleMappingException;

	/**
	 * Maps the groups to the role.
	 * 
	 * @param groupNames
	 * @param roleName
	 * @return true if succeed, false otherwise
	 * @throws RoleMappingException
	 */
	boolean mapGroupsToRole(String[] groupNames, String roleName) throws RoleMappingException;

	/**
	 * Maps the users to the role.
	 * 
	 * @param userNames
	 * @param roleName
	 * @return true if succeed, false otherwise
	 * @throws RoleMappingException
	 */
	boolean mapUsersToRole(String[] userNames, String roleName) throws RoleMappingException;

	/**
	 * Removes the groups from the role.
	 * 
	 * @param groupNames
	 * @param roleName
	 * @return true if a mapping was removed, false otherwise
	 * @throws RoleMappingException
	 */
	boolean removeGroupsFromRole(String[] groupNames, String roleName) throws RoleMappingException;

	/**
	 * Removes the users from the role.
	 * 
	 * @param userNames
	 * @param roleName
	 * @return true if a mapping was removed, false otherwise
	 * @throws RoleMappingException
	 */
	boolean removeUsersFromRole(String[] userNames, String roleName) throws RoleMappingException;

	/**
	 * Removes every mapping of the role.
	 * 
	 * @param roleName
	 * @return true if a mapping was removed, false otherwise
	 * @throws RoleMappingException
	 */
	boolean removeRoleMap(String roleName) throws RoleMappingException;

	/**
	 * Associates the roles to the application.
	 * 
	 * @param roleNames
	 * @param applicationName
	 * @return true if succeed, false otherwise
	 * @throws RoleMappingException
	 */
	boolean associateRolesToApplication(String[] roleNames, String applicationName) throws RoleMappingException;

	/**
	 * Returns the roles associated to the application.
	 * 
	 * @param applicationName
	 * @return String[] containing the roles of the application
	 * @throws RoleMappingException
	 */
	String[] getRolesByApplication(String applicationName) throws RoleMappingException;

	/**
	 * Removes the roles from the application.
	 * 
	 * @param roleNames
	 * @param applicationName
	 * @return true if a role was removed, false otherwise
	 * @throws RoleMappingException
	 */
	boolean removeRolesFromApplication(String[] roleNames, String applicationName) throws RoleMappingException;
}
