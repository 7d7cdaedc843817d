package com.ibm.lwi.security.interfaces;

/**
 * This interface represents basic role management services.
 *
 */
public interface IRoleManager {
	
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
	 * This method returns the list of groups in which the user is a member.
	 * If includeNested is true, the groups that the user is a member of
	 * through nesting are returned too.
	 * 
	 * @param userName
	 * @param includeNested true to include nested groups
	 * @return String[] list of groups that the specified user is a member of
	 * 
	 */
	String[]  getGroupsByUser(String userName, boolean includeNested);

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
