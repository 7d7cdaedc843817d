package com.ibm.lwi.security.service.user;

import com.ibm.lwi.security.interfaces.IFailedLoginHandler;
import com.ibm.lwi.security.interfaces.IUserServices;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Calls the Failed Login Handler code to lock or unlock a user, to reset the failed login count
 * and to get a list of locked users.
 * The implementation relies on the setting of the "com.ibm.lwi.security.jaas.failedLoginHandler"
 * system property.
 *
 * Sample code:
 * <pre>
<doc>
UserServicesImpl us = new UserServicesImpl();
us.unlockUser(&quot;CN=someuser&quot;);
</doc>
 * </pre>
 */
public class UserServicesImpl implements IUserServices
{
	public static final String _sccs_id = "@(#)90        1.4  src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/service/user/UserServicesImpl.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:26";

	// FailedLoginHandler
	private static final String KEY_HANDLER = "com.ibm.lwi.security.jaas.failedLoginHandler";
	/**
	 * Each option is read from a system property under its full key and handed to the handler
	 * under the shorter map key.
	 */
	private static final String KEY_NORMALIZE_USER = "com.ibm.lwi.security.jaas.failedLoginHandler.normalizeUsernameClass";
	private static final String MAP_KEY_NORMALIZE_USER = "failedLoginHandler.normalizeUsernameClass";
	private static final String KEY_HANDLER_DEBUG = "com.ibm.lwi.security.jaas.failedLoginHandler.debug";
	private static final String MAP_KEY_HANDLER_DEBUG = "debug";

	// Localized Message key
	private static final String RESOURCE_BUNDLE = "com.ibm.lwi.deployment.services.deployment";

	// Localized Messages values
	private static ResourceBundle messages = null;

	// Message Keys
	private static final String ERR_CLASS_LOAD = "ALR0289E_CLASS_LOAD";
	private static final String ERR_SYSTEM_KEY_NOT_SET = "ALR0290E_SYSTEM_KEY_NOT_SET";
	private static final String ERR_INVALID_USERNAME = "ALR0291E_INVALID_USERNAME";

	/** the handler instance */
	private IFailedLoginHandler handler = getHandler(); // will set the handler or throw an exception if it can't load it


	/**
	 * Lock the user.
	 *
	 * @param username - the username - must be non NULL and non <code>""</code>
	 *
	 * @throws IllegalArgumentException - if <code>username</code> is null or a zero length string
	 * @throws IllegalStateException - if the FailedLoginHandlerClass is not named in the System Properties
	 */
	public void lockUser(String username)
	{
		// The username is checked before the handler, so a null or empty name reports
		// IllegalArgumentException first.
		if (!isValid(username))
		{
			throw new IllegalArgumentException(getMessage(ERR_INVALID_USERNAME));
		}
		if (this.handler == null)
		{
			throw new IllegalStateException(getMessage(ERR_SYSTEM_KEY_NOT_SET, KEY_HANDLER));
		}
		this.handler.lockUser(username);
	}

	/**
	 * Unlock the user.
	 *
	 * @param username - the username - must be non NULL and non <code>""</code>
	 *
	 * @throws IllegalArgumentException - if <code>username</code> is null or a zero length string
	 * @throws IllegalStateException - if the FailedLoginHandlerClass is not named in the System Properties
	 */
	public void unlockUser(String username)
	{
		if (!isValid(username))
		{
			throw new IllegalArgumentException(getMessage(ERR_INVALID_USERNAME));
		}
		if (this.handler == null)
		{
			throw new IllegalStateException(getMessage(ERR_SYSTEM_KEY_NOT_SET, KEY_HANDLER));
		}
		this.handler.unlockUser(username);
	}

	/**
	 * Reset the failed login count for the specified user.
	 *
	 * @param username - the username  - must be non NULL and non <code>""</code>
	 *
	 * @throws IllegalArgumentException - if <code>username</code> is null or a zero length string
	 * @throws IllegalStateException - if the FailedLoginHandlerClass is not named in the System Properties
     */
	public void resetFailedCount(String username)
	{
		if (!isValid(username))
		{
			throw new IllegalArgumentException(getMessage(ERR_INVALID_USERNAME));
		}
		if (this.handler == null)
		{
			throw new IllegalStateException(getMessage(ERR_SYSTEM_KEY_NOT_SET, KEY_HANDLER));
		}
		this.handler.resetFailedCount(username);
	}

	/**
	 * Return a list of usernames that are currently locked out
	 * @return - the usernames reported by the handler as currently locked out
	 *
	 * @throws IllegalStateException - if the FailedLoginHandlerClass is not named in the System Properties
	 */
	public String[] getLockedUsers()
	{
		if (this.handler == null)
		{
			throw new IllegalStateException(getMessage(ERR_SYSTEM_KEY_NOT_SET, KEY_HANDLER));
		}
		return this.handler.getLockedUsers();
	}

	// - Utility Methods --------------------------------------------------------------------------------------------

    /**
     * Load and return the FailedLoginHandler specified in the System Properties
     *
     * @return the Login Handler
     * @throws IllegalStateException - if the FailedLoginHandlerClass is not specified
     * @throws IllegalArgumentException - if the FailedLoginHandlerClass cannot be loaded or initialized
     */
	private static IFailedLoginHandler getHandler()
	{
		// This runs from the field initializer, so an unset property makes construction itself
		// throw IllegalStateException.
		String handlerClass = System.getProperty(KEY_HANDLER);
		if (handlerClass == null)
		{
			throw new IllegalStateException(getMessage(ERR_SYSTEM_KEY_NOT_SET, KEY_HANDLER));
		}

		IFailedLoginHandler handler = null;
		try
		{
			handler = (IFailedLoginHandler) getClassInstance(handlerClass);
			// Holds at most two entries; an option whose property is unset is left out.
			Map options = new HashMap(2); // used to pass normalize functionality and debug flag

			String normalizeUsernameClass = System.getProperty(KEY_NORMALIZE_USER);
			// A blank or whitespace-only class name is treated as unset; the stored value is
			// trimmed.
			if (normalizeUsernameClass != null && normalizeUsernameClass.trim().length() > 0)
			{
				options.put(MAP_KEY_NORMALIZE_USER, normalizeUsernameClass.trim());
			}
			String handlerDebug = System.getProperty(KEY_HANDLER_DEBUG);
			// The debug value is passed as given, untrimmed, even when empty.
			if (handlerDebug != null)
			{
				options.put(MAP_KEY_HANDLER_DEBUG, handlerDebug);
			}
			// The options are complete before init runs; any exception from init is reported as a
			// class load failure.
			handler.init(options);
		}
		catch (ClassCastException ex)
		{
			// A class not implementing IFailedLoginHandler surfaces as the raw ClassCastException
			// rather than the localized message.
			throw ex;
		}
		catch (Exception ex)
		{
			// Covers lookup, instantiation and init failures; the original exception is not
			// attached.
			throw new IllegalArgumentException(getMessage(ERR_CLASS_LOAD, handlerClass));
		}
		return handler;
	}

	/**
	 * Loads and returns a instance of the <code>Class</code> for the <code>classname</code>
	 *
	 * @param classname - the name of the Class to instantiate (cannot be null)
	 * @return an instance object for the class
	 *
	 * @throws ClassNotFoundException, IllegalAccessException, InstantiationException - if there is a problem loading the class
	 */
	private static Object getClassInstance(String classname) throws ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		// Resolved with the class loader that loaded this class.
		Class clz = Class.forName(classname);
		return clz.newInstance();
	}

	private static String getMessage(String key)
    {
		String message = null;

		// Any failure, such as a missing bundle or key, is swallowed and the key itself becomes
		// the text.
		try
		{
			// The bundle is loaded on first use and reused by later calls.
			if (messages == null)
			{
				messages = ResourceBundle.getBundle(RESOURCE_BUNDLE);
			}

			message = messages.getString(key);
		}
		catch (Throwable t)
		{
		}

		if (message == null)
		{
			return key;
		}
		else
		{
			return message;
		}
    }
	private static String getMessage(String key, Object p1)
	{
		// When only the key comes back it has no placeholder, so p1 is dropped from the text.
		return MessageFormat.format(getMessage(key), new Object[] {p1});
	}
	private static boolean isValid(String value)
	{
		// Only null and "" are rejected; a name made of spaces passes.
		return (value != null && value.length() > 0);
	}
}
