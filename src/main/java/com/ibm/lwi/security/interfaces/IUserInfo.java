package com.ibm.lwi.security.interfaces;

import java.awt.Image;

/**
 * This interface represents a basic abstraction of information about the user.
 */
public interface IUserInfo {
	/**
	 * The scope of a user: local to this system or global.
	 */
	enum Scope {
		USER_SCOPE_LOCAL, USER_SCOPE_GLOBAL;

		/**
		 * Returns the scope of an integer value.
		 * 
		 * @param scope  0 for local, 1 for global
		 * @return the scope, or null for any other value
		 */
		public static Scope parseInt(int scope) {
			switch (scope) {
				case 0: return USER_SCOPE_LOCAL;
				case 1: return USER_SCOPE_GLOBAL;
				default: return null;
			}
		}
	}

	/**
	 * Returns the registered user name as unique identifier for this user.
	 * 
	 * @return registered user name as unique identifier for this user
	 * 
	 */
	String getRegisteredName(); 

	/**
	 * Returns the first, middle and last name for this user.
	 * 
	 * @return first, middle and last name for this user
	 * 
	 */
	String getFullName(); 
	
	/**
	 * Returns the full email address for this user.
	 * 
	 * @return full email address for this user
	 * 
	 */
	String getEmail();
	
	/**
	 * Returns the semantic description of the user.
	 * 
	 * @return semantic description of the user
	 * 
	 */
	String getDescription();
	
	/**
	 * Returns an icon representing this user.
	 * 
	 * @return an icon representing this user
	 * 
	 */
	Image getIcon();
}
