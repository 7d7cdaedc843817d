package com.ibm.lwi.security;

import java.util.List;
import java.util.logging.Level;

/**
 * Class containing utility methods that are used to convert string to boolean,
 * check role membership and load class instances.
 *
 */

public class Util {
    
    /** SCCS identification string for this class */
    public static final String _sccs_id = "@(#)91 1.8 src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/Util.java, lwi_security, 53lwi811, 1134A_53lwi811 8/25/11 07:47:08";
    
    public final static String STR_TRUE = "true";
    public final static String STR_FALSE = "false";
    public final static String STR_EMPTY = "";
    
    /** Constant representing the name of a group that includes all users */
    public final static String GROUP_USER_ANYONE = "user.anyone";
    
    private static final String CLASS_NAME = Util.class.getName();
    
    // Message IDs
    private static String LOADING_CLASS = "ALR1051I_Util_load_class";
    private static String LOADING_CLASS_SUCCEEDED = "ALR1052I_Util_load_class_succeeded";
    private static String LOADING_CLASS_EXP = "ALR1053E_Util_load_class_exp";
    private static String CLASS_NOT_FOUND_EXP = "ALR1054E_Util_class_not_found_exp";
    
    /**
     * Return an instance of the class.
     *
     * @param className
     *            the class name. Has to be of the form com.a.b.c.ClassName
     *
     * @return the instance of that class name.
     *
     * @throws RuntimeException
     *             if the class cannot be loaded or instantiated.
     */
    public static Object getClassInstance(String className) {
        // The FINER guards keep the trace strings from being built when tracing is off.
        if (Log.logger.isLoggable(Level.FINER)) {
            Log.logger.entering(CLASS_NAME, "getClassInstance", "className: " + className);
        }
        Object instance = null;
        
        try {
            // Print the message that loading of the class is going to happen.
            if (Log.logger.isLoggable(Level.INFO))
                Log.logger.logp(Level.INFO, CLASS_NAME, "getClassInstance",
                        Msg.formatter.getString(LOADING_CLASS, className));

            // Class.forName(String) uses this class's loader, so the named class must be visible
            // from this bundle.
            Class<?> m_class = Class.forName(className);
            // The class needs an accessible no-argument constructor. Only Exceptions are caught;
            // Errors such as NoClassDefFoundError pass through unwrapped.
            instance = m_class.newInstance();
            
            // Print the message that class is successfully loaded.
            if (Log.logger.isLoggable(Level.INFO))
                Log.logger.logp(Level.INFO, CLASS_NAME, "getClassInstance",
                        Msg.formatter.getString(LOADING_CLASS_SUCCEEDED, className));
        }
        catch (Exception x) {
            // The underlying exception appears only in this SEVERE entry. The thrown
            // RuntimeException carries the message without a cause.
            Log.logger.logp(Level.SEVERE, CLASS_NAME, "getClassInstance",
                    Msg.formatter.getString(LOADING_CLASS_EXP, className, x));
            RuntimeException ex = new RuntimeException(Msg.formatter.getString(CLASS_NOT_FOUND_EXP, className));
            Log.logger.throwing(CLASS_NAME, "getClassInstance", ex);
            throw ex;
        }
        if (Log.logger.isLoggable(Level.FINER)) {
            Log.logger.exiting(CLASS_NAME, "getClassInstance", instance);
        }
        return instance;
    }
    
    /**
     * Convert a string to a boolean.
     *
     * @param sVal
     *            the string to convert.
     *
     * @return true if the string is "true" (ignoring case) or "1", false otherwise
     *         (also when the string is null).
     */
    public static boolean strToBool(String sVal) {
        return strToBool(sVal, false);
    }
    
    /**
     * "TRUE", "True" and "1" give true. "yes", " true" and "" give false. Only null falls back to
     * defaultVal.
     */
    public static boolean strToBool(String sVal, boolean defaultVal) {
        boolean val;
        if (sVal != null) {
            val = (sVal.equalsIgnoreCase(STR_TRUE) || sVal.equals("1"));
        } else {
            // Config param is not set. Use default.
            val = defaultVal;
        }
        return val;
    }
    
    /**
     * Check if the requested role name is in the array of roles.
     *
     * @param rolesNames
     *            array of roles.
     * @param roleName
     *            role name to verify.
     *
     * @return if the role name is in the array of roles.
     */
    public static boolean isContainedBy(String rolesNames[], String roleName) 
    {
        if (Log.logger.isLoggable(Level.FINER)) {
            // The array is logged by its identity, not by its contents.
            Log.logger.entering(CLASS_NAME, "isContainedBy", new Object[] {
                    "rolesNames: " + rolesNames,
                    "roleName: " + roleName });
        }        
        boolean isCont = false;
        // A null array behaves like an empty one and gives false.
        int count = rolesNames != null? rolesNames.length:0;
        
        for (int i = 0; i < count && !isCont; ++i) {
            // Null entries are skipped, a null roleName never matches, and matching is
            // case-sensitive. The loop stops at the first hit.
            if ((rolesNames[i] != null) && rolesNames[i].equals(roleName)) {
                isCont = true;
            }
        }
        if (Log.logger.isLoggable(Level.FINER)) {
            Log.logger.exiting(CLASS_NAME, "isContainedBy", (isCont?"true":"false"));
        }
        return isCont;
    }
    /**
     * Check if the collection of group names indicates a user identity that includes anyone.
     * Using the <code>user.anyone</code> as input to
     * the <code>IAuthorizationTable.getRoles(String)</code> method, results in
     * an object that represents a group authorization check for any user. 
     * A user can then gain access to an application resource if access is granted to 
     * anyone (<code>user.anyone</code> group), even if the user is unknown, or not already 
     * assigned to any roles.
     *
     * @param roles
     *            the specific set of security roles to compare against the <code>user.anyone</code>
     *            group name.
     *
     * @return whether the group is one of the pre-defined collections of group names
     *         that indicates an anyone user identity.
     */
    public static boolean isUserAnyone(List roles) {
        boolean isUserAnyone = false;
        if (null != roles) {
            // This needs an exact, case-sensitive "user.anyone" entry found through equals. A null
            // list gives false.
            if (roles.indexOf(Util.GROUP_USER_ANYONE) >= 0) {
                isUserAnyone = true;
            }
        }
        return isUserAnyone;
    }
    /**
     * Convert an object to a loggable string.
     *
     * @param toConvert
     *            The object to convert.
     *
     * @return The loggable string.
     *
     */
    public final static String toLogString(Object toConvert) {
        if (null == toConvert) {
            return "null";
        }
        
        // Matches the Object.toString layout but skips any override, so object content never
        // reaches the log. For example, "abc" gives "java.lang.String@17862".
        return toConvert.getClass().getName() + "@" + Integer.toHexString(toConvert.hashCode());
    }
}
