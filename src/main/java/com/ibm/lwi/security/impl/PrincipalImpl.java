package com.ibm.lwi.security.impl;

/**
 * This class constructs and manipulates a principal for a named entity such as
 * a person or an organization. This class implements the Principal interface
 * and the Serializable interface.
 */
public class PrincipalImpl implements java.security.Principal, java.io.Serializable
{
    
    /** SCCS identification string for this class */
    public static final String _sccs_id = "@(#)00        1.5  src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/impl/PrincipalImpl.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:11";
     
    /**
     * Fixed so that serialized instances stay readable; changing it makes earlier serialized data
     * fail to load.
     */
    private static final long serialVersionUID = -723207109654266580L;
    
    /**
     * Name of the entity.
     * 
     * @serial
     */
    private String name;
    
    /**
     * This is an instance field that is neither static nor transient, so it is serialized with
     * every principal.
     */
    private String CLASS_NAME = PrincipalImpl.class.getName();
    
    /**
     * Construct a principal for the specified name.
     * @param name Name to associate with the principal.
     */
    public PrincipalImpl(String name)
    {
        Log.logger.entering(CLASS_NAME, "PrincipalImpl", "name: " + name);
        // name is stored as given. equals and hashCode dereference it, so it must be non-null for
        // them.
        this.name = name;
        Log.logger.exiting(CLASS_NAME, "PrincipalImpl");
    }
        
    /**
     * Compare the specified object with this principal for equality.
     * @param another The other object to compare.
     * @return Whether the two objects are equal.
     */
    @Override
    public boolean equals(Object another)
    {
        Log.logger.entering(CLASS_NAME, "equals");
        boolean res = false;
        // Any Principal with the same name is equal, not only PrincipalImpl. A null argument
        // already fails instanceof.
        if (another != null && another instanceof java.security.Principal)
        {
            res = name.equals(((java.security.Principal)another).getName());
        }
        else
        {
            res = false;
        }
        Log.logger.exiting(CLASS_NAME, "equals", (res?"true":"false"));
        return res;
    }
    
    /**
     * Return a string representation of this object.
     * @return Content of this object as a string.
     */
    @Override
    public String toString()
    {
        Log.logger.entering(CLASS_NAME, "toString");
        Log.logger.exiting(CLASS_NAME, "toString");
        return "Principal[" + name + "]";
    }
    
    /**
     * Return a hash code for this object.
     * @return The hash code.
     */
    @Override
    public int hashCode()
    {
        Log.logger.entering(CLASS_NAME, "hashCode");
        Log.logger.exiting(CLASS_NAME, "hashCode");
        // Derived from name alone, consistent with equals comparing names.
        return name.hashCode();
    }
        
    /**
     * Return the name associated with this principal.
     * @return The name for this principal.
     */
    @Override
    public String getName()
    {
        Log.logger.entering(CLASS_NAME, "getName");
        Log.logger.exiting(CLASS_NAME, "getName", name);
        return name;
    }
    
}
