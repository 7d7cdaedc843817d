package com.ibm.lwi.security.impl;

import com.ibm.lwi.security.interfaces.IGroupInfo;

/**
 * This class represents a group within the repository. A group contains a unique identifier, a registered name, and a
 * description.
 *
 */
public class GroupInfoImpl implements IGroupInfo{
    
    /** SCCS identification string for this class */
    public static final String _sccs_id = "@(#)05 1.4 src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/impl/GroupInfoImpl.java, lwi_security, 53lwi811, 1224A_53lwi811 5/24/12 06:11:19";
    
    /** Group description. */
    private String description;
    
    /** Group uniqueIdentifier */
    private String groupUniqueID;
    
    /** Registered group name. */
    private String registeredName;
    
    /** Group Scope */
    private Scope scope = IGroupInfo.Scope.GROUP_SCOPE_LOCAL;
    
    /**
     * Constructor
     */
    public GroupInfoImpl() {
    }
    
    /**
     * Sets only the description. The unique identifier and registered name stay null, and the
     * scope stays GROUP_SCOPE_LOCAL.
     */
    public GroupInfoImpl(String grpDes) {
        this.description = grpDes;
    }
    
    /**
     * @see com.ibm.lwi.security.interfaces.IGroupInfo#getDescription()
     */
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String grpDes) {
        description = grpDes;
    }
    
    /**
     * @see com.ibm.lwi.security.interfaces.IGroupInfo#getUniqueIdentifier()
     */
    public String getUniqueIdentifier() {
        // Null until setUniqueIdentifier is called; no identifier is generated.
        return groupUniqueID;
    }
    
    /**
     * Sets the unique identifier of the group.
     */
    public void setUniqueIdentifier(String uniqueID) {
        this.groupUniqueID = uniqueID;
    }

    public String getRegisteredName() {
        return registeredName;
    }
    
    public void setRegisteredName(String regName) {
        registeredName = regName;
    }

    /**
     * @see com.ibm.lwi.security.interfaces.IGroupInfo#getScope()
     */
    public Scope getScope() {
        // GROUP_SCOPE_LOCAL until a setter changes it. setScope(Scope) stores null as given.
        return scope;
    }

    /**
     * @see com.ibm.lwi.security.interfaces.IGroupInfo#setScope(com.ibm.lwi.security.interfaces.IGroupInfo.Scope)
     */
    public void setScope(Scope grpScope) {
        scope = grpScope;
    }

    /**
     * Sets the scope of the group from its integer value.
     */
    public void setScope(int grpScope) {
        // Mapping the integer to a Scope, including any unmatched value, is left to
        // Scope.parseInt.
        scope = IGroupInfo.Scope.parseInt(grpScope);
    }
}
