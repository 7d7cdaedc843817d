package com.ibm.lwi.security.interfaces;

import com.ibm.lwi.security.exceptions.NotificationListenerNotFoundException;
import com.ibm.lwi.security.exceptions.RoleMappingException;

/**
 * This interface represents collections of services related to authorization.
 */
public interface IAuthorizationService {

	/**
	 * This method returns list of registered users.
	 * 
	 * @return String[] containing the list of currently registered users
	 * 
	 */
	String[] getUsers();

	/**
	 * This method returns list of users in the group specified. 
	 * 
	 * @param groupName  name of the group for which membership is queried
	 * @return String[] containing list of users in the specific group
	 * 
	 */
	String[] getUsers(String groupName);

	/**
	 * This method returns list of registered groups.
	 * 
	 * @return String[] containing the list of registered groups
	 * 
	 */
	String[] getGroups();

	/**
	 * This method returns a list of groups that the specified user is a member 
	 * of. The list of groups returned are the groups in which the user is an 
	 * immediate member.  This method will not return groups that the specified 
	 * user is a member of through nesting. 
	 * 
	 * @param userName  name of the user for which membership is queried
	 * @return String[] containing list of groups the specified user is
	 *         a member of
	 * 
	 */
	String[] getGroups(String userName);

	/**
	 * Returns the list of defined roles in the realm.
	 * 
	 * @return String[] containing the list of defined roles
	 * @throws RoleMappingException
	 * 
	 */ 
	String[] getRoles() throws RoleMappingException;
	
	/**
	 * This method returns list of roles associated to the user specified 
	 * directly. This method will not return roles that the user may be 
	 * associated with through group memberships.
	 * 
	 * @param userName  name of the user for which roles are queried
	 * @return  String[] containing list of roles associated to the 
	 * 		    specified user
	 * @throws RoleMappingException
	 * 
	 */
	String[]  getRolesByUser(String userName)
			  throws RoleMappingException;

	/**
	 * This method returns list of users who are mapped to the role
	 * specified.
	 * 
	 * @param roleName
	 * @return  String[] containing list of users mapped to the role
	 * @throws RoleMappingException
	 * 
	 */
	String[]  getUsersByRole(String roleName)
			  throws RoleMappingException;

	/**
	 * This method returns list of roles associated to the group specified.
	 * 
	 * @param groupName
	 * @return String[] containing list of roles associated to the specified 
	 *         group
	 * @throws RoleMappingException
	 * 
	 */
	String[]  getRolesByGroup(String groupName)
			  throws RoleMappingException;
	
	/**
	 * This method returns list of groups which are mapped to the role 
	 * specified.
	 * 
	 * @param roleName
	 * @return String[] containing list of groups which are mapped to the 
	 * 		   specified role
	 * @throws RoleMappingException
	 * 
	 */
	String[]  getGroupsByRole(String roleName)
			  throws RoleMappingException;
	
	/**
	 * This method returns the list of groups in which the user is an 
	 * immediate member.  This method will not return groups that the user 
	 * is a member of through nesting.
	 * 
	 * @param userName
	 * @return String[] list of groups that have the specified user is an 
	 *         immediate member.
	 * 
	 */
	String[]  getGroupsByUser(String userName);

	/**
	 * This method returns the list of users who are immediate members of the 
	 * specified group.  
	 * 
	 * @param groupName
	 * @return String[] list of users who are immediate members of the 
	 * 		   specified group
	 * 
	 */
	String[]  getUsersByGroup(String groupName);

	/**
	 * This method returns list of users who are members of the specified group.
	 * If recursive is true, then user membership will be retrieved recursively.
	 * 
	 * @param groupName
	 * @param recursive true for recursive
	 * @return String[] list of users who are members of the 
	 * 		   specified group
	 * 
	 */
	String[]  getUsersByGroup(String groupName, boolean recursive);
	
	/**
	 * This method returns list of groups that have their memberships mapped 
	 * to the name of the specified group 
	 * For example, 'Administrators' will return 'Domain Administrators' in
	 * an Active Directory LDAP environment.
	 * 
	 * @param groupName
	 * @return String[] list of groups that have their memberships mapped 
	 * 		   to name of the specified group
	 * 
	 */
	String[]  getGroupsByGroup(String groupName);
	
	/**
	 * This method should be used to test whether a given user is mapped to the 
	 * specified WebSphere role name.
	 * 
	 * @param userName 
	 * @param roleName 
	 * @return true if user is mapped to role specified
	 * 
	 */
	boolean  isUserInRole(String userName,String roleName);
	
	/**
	 * Checks to see if the specified user is authorized to be associated with 
	 * the specified configuration.  The configuration parameter can represent 
	 * an entire web application or it can also represent individual url 
	 * patterns.
	 * 
	 * @param configuration  IWebAppConfiguration representing authorization 
	 * 						rules
	 * @param userName 
	 * @return true if user is authorized to be associated with the given 
	 * 		   IWebAppConfiguration
	 * 
	 */
	boolean  authorize(IWebAppConfiguration configuration, String userName);

	/**
	 * Use this method to map the specified users to the specified role.
	 * 
	 * @param userNames
	 * @param roleName
	 * @return true if succeed, false otherwise
	 * @throws RoleMappingException
	 */
	boolean mapUsersToRole(String[] userNames, String roleName)
			throws RoleMappingException;

	/**
	 * Use this method to map the specified groups to the specified role.
	 * 
	 * @param groupNames
	 * @param roleName
	 * @return true if succeed, false otherwise
	 * @throws RoleMappingException
	 */
	boolean mapGroupsToRole (String[] groupNames, String roleName) 
	throws RoleMappingException;

	/**
	 * Use this method to remove the specified users from the specified role.
	 * 
	 * @param userNames
	 * @param roleName
	 * @return true if succeed, false otherwise
	 * @throws RoleMappingException
	 */
	boolean removeUsersFromRole(String[] userNames, String roleName)
			throws RoleMappingException;

	/**
	 * Use this method to remove the specified groups from the specified role.
	 * 
	 * @param groupNames
	 * @param roleName
	 * @return true if succeed, false otherwise
	 * @throws RoleMappingException
	 */
	boolean removeGroupsFromRole(String[] groupNames, String roleName)
			throws RoleMappingException;
	
	/**
	 * Use this method to remove the specified role from the repository.  Note
	 * that when the role name is removed, we also need to remove all the users
	 * and groups mapped to that role (all role mappings for that role are
	 * removed)
	 * 
	 * @param roleName
	 * @return true if succeed, false otherwise
	 * @throws RoleMappingException
	 */
	boolean removeRoleMap(String roleName)
	throws RoleMappingException;
	
	/**
	 * Use this method to map specified roles to the application deployed in 
	 * the server
	 * 
	 * @param roleNames
	 * @param applicationName
	 * @return true if succeed, false otherwise
	 * @throws RoleMappingException
	 */
	boolean associateRolesToApplication(String[] roleNames, String applicationName)
			throws RoleMappingException;
	
	/**
	 *  Use this method to unmap specified roles from application
	 * 
	 * @param roleNames
	 * @param applicationName
	 * @return true if succeed, false otherwise
	 * @throws RoleMappingException
	 */
	boolean removeRolesFromApplication(String[] roleNames, String applicationName)
			throws RoleMappingException;
	
	/** Use this method to retrieve roles mapped to specified application
	 *
	 *@param applicationName 
	 *@return String array of mapped roles 
	 *@throws RoleMappingException
	 */
	String[]  getRolesByApplication(String applicationName)
			  throws RoleMappingException;
	
	/**
	 * This method returns an IUserInfo representing the specified user.
	 * 
	 * @param userName
	 * @return IUserInfo representing attributes mapped to the specified user
	 * 
	 */
	IUserInfo getUserInfo(String userName);

	/**
	 * This method returns an IGroupInfo representing the specified group.
	 * 
	 * @param groupName
	 * @return IGroupInfo representing attributes mapped to the specified group
	 * 
	 */
	IGroupInfo getGroupInfo(String groupName);
	
	
	/**
	 * The specified user is examined to determine if he or she belongs to the
	 * administrators group.
	 *
     * @param userName name of user
	 * @return true if the user belongs to the administrators group, otherwise false
	 * 
	 */
	boolean isUserAdministrator(String userName);

	/**
	 * Adds a listener that is notified of changes in the user registry.
	 * 
	 * @param listener the listener to add
	 * @throws UnsupportedOperationException if the role manager does not notify listeners
	 * @throws IllegalStateException if notification is disabled
	 * 
	 */
	void addNotificationListener(INotificationListener listener);

	/**
	 * Removes a listener that was added.
	 * 
	 * @param listener the listener to remove
	 * @throws UnsupportedOperationException if the role manager does not notify listeners
	 * @throws IllegalStateException if notification is disabled
	 * @throws NotificationListenerNotFoundException if the listener was never added
	 * 
	 */
	void removeNotificationListener(INotificationListener listener)
			throws NotificationListenerNotFoundException;

	/**
	 * This method returns the registered name of the specified user.
	 * 
	 * @param userName name of user
	 * @return the registered name of the user
	 * 
	 */
	String getUserRegisteredName(String userName);

	/**
	 * This method returns the registered name of the specified group.
	 * 
	 * @param groupName name of group
	 * @return the registered name of the group
	 * 
	 */
	String getGroupRegisteredName(String groupName);
}
