package com.ibm.lwi.security.interfaces;

/**
 * This interface represents a basic abstraction of information about a group.
 */
public interface IGroupInfo {

	/**
	 * The scope of a group: local to this system or global.
	 */
	enum Scope {
		GROUP_SCOPE_LOCAL, GROUP_SCOPE_GLOBAL;

		/**
		 * Returns the scope of an integer value.
		 * 
		 * @param scope  0 for local, 1 for global
		 * @return the scope, or null for any other value
		 */
		public static Scope parseInt(int scope) {
			switch (scope) {
				case 0: return GROUP_SCOPE_LOCAL;
				case 1: return GROUP_SCOPE_GLOBAL;
				default: return null;
			}
		}
	}

	/**
	 * Returns the registered group name.
	 * 
	 * @return registered group name
	 */
	String getRegisteredName();

	/**
	 * Returns the semantic description of the group.
	 * 
	 * @return semantic description of the group
	 */
	String getDescription();

	/**
	 * Returns the unique identifier of the group.
	 * 
	 * @return unique identifier of the group
	 */
	String getUniqueIdentifier();

	/**
	 * Returns the scope of the group.
	 * 
	 * @return scope of the group
	 */
	Scope getScope();

	/**
	 * Sets the scope of the group.
	 * 
	 * @param scope  scope of the group
	 */
	void setScope(Scope scope);
}
