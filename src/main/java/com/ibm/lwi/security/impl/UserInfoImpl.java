package com.ibm.lwi.security.impl;

import com.ibm.lwi.security.interfaces.IUserInfo;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * This class represents a user within the repository. A user contains a
 * unique identifier, a registered name, and a set of optional attributes.
 *
 * When this class is created, all attributes are <code>null</code>.
 *
 */
public class UserInfoImpl implements IUserInfo{

    /** SCCS identification string for this class */
    public static final String _sccs_id = "@(#)06 1.6 src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/impl/UserInfoImpl.java, lwi_security, 53lwi811, 1224A_53lwi811 5/24/12 06:11:21";
    
    /** Registered name of the user */
    private String registeredName;
    
    /** The full name of the user */
    private String fullName;
    
    /** A description of the user */
    private String description;
    
    /** The email address of the user */
    private String email;
    /** An icon image associated with the user */
    private Image img;
    
    /** A unique identifier used by getUniqueIdentifier() */
    private String userUniqueID;
    
    /** User Scope */
    private Scope scope = IUserInfo.Scope.USER_SCOPE_LOCAL;

    /** 
     * Phone numbers of the user 
     */
    private String phoneNumber;
    /**
     * No format check; any string or null is stored.
     */
    private String mobilePhoneNumber;
    private String pagerNumber;

    /**
     * Constructor
     */
    public UserInfoImpl() {
    }
    
    /**
     * All values are stored as given, with no null checks and the image not copied. The unique
     * identifier stays null and the scope stays USER_SCOPE_LOCAL.
     */
    public UserInfoImpl(String usrRegName, String usrFullName, String usrDes,
            String usrEmail, String usrPhone, String usrMobilePhone, String usrPager, Image usrImg) {
        this.registeredName = usrRegName;
        this.fullName = usrFullName;
        this.description = usrDes;
        this.email = usrEmail;
        this.phoneNumber = usrPhone;
        this.mobilePhoneNumber = usrMobilePhone;
        this.pagerNumber = usrPager;
        this.img = usrImg;
    }
    /** 
     * @see com.ibm.lwi.security.interfaces.IUserInfo#getDescription() 
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String usrDes) {
        description = usrDes;
    }
    
    /** 
     * @see com.ibm.lwi.security.interfaces.IUserInfo#getEmail() 
     */
    public String getEmail() {
        return email;
    }
    
    public void setEmail(String usrEmail) {
        email = usrEmail;
    }

    /** 
     * @see com.ibm.lwi.security.interfaces.IUserInfo#getFullName() 
     */
    public String getFullName() {
        return fullName;
    }
    
    public void setFullName(String usrFullName) {
        fullName = usrFullName;
    }

    /** 
     * @see com.ibm.lwi.security.interfaces.IUserInfo#getIcon() 
     */
    public Image getIcon() {
        return img;
    }
    
    /**
     * @see com.ibm.lwi.security.interfaces.IUserInfo#setIconBytes(byte[])
     */
    public void setIconBytes(byte []iconBytes){
        // Set only if the incoming image bytes are set
        if (iconBytes != null ) {
            // Null bytes leave the current icon in place.
            try {
                // ImageIO.read returns null for bytes no installed reader recognizes, which clears
                // the current icon. An IOException is swallowed and keeps the previous icon.
                img = ImageIO.read(new ByteArrayInputStream(iconBytes));
            } catch ( IOException exc) {
            }
        }
    }
    
    /**
     * Sets the icon image of the user.
     */
    public void setIcon(Image usrImg){
        // Unlike setIconBytes(null), passing null here clears the icon.
        img = usrImg;
    }

    /** 
     * @see com.ibm.lwi.security.interfaces.IUserInfo#getRegisteredName()
     */
    public String getRegisteredName() {
        return registeredName;
    }
    
    public void setRegisteredName(String usrRegName) {
        registeredName = usrRegName;
    }

    /**
     * @see com.ibm.lwi.security.interfaces.IUserInfo#getMobilePhoneNumber()
     */
    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    /**
     * Sets the mobilePhoneNumber of the user
     *
     * @param MobilePhone a String representation of the user's mobilePhoneNumber
     */
    public void setMobilePhoneNumber(String MobilePhone) {
        mobilePhoneNumber = MobilePhone;
    }

    /**
     * @see com.ibm.lwi.security.interfaces.IUserInfo#getPagerNumber()

     */
    public String getPagerNumber() {
        return pagerNumber;
    }

    /**
     * sets the pagerNumber of the user
     *
     * @param pager a String representation of the user's pagerNumber
     */
    public void setPagerNumber(String pager) {
        pagerNumber = pager;
    }

    /**
     * @see com.ibm.lwi.security.interfaces.IUserInfo#getPhoneNumber()

     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Sets the phoneNumber of the user
     *
     * @param phone a String representation of the user's phoneNumber
     */
    public void setPhoneNumber(String phone) {
        phoneNumber = phone;
    }
    
    /** @see com.ibm.lwi.security.interfaces.IUserInfo#getUniqueIdentifier() */
    public String getUniqueIdentifier() {
        // Null until setUniqueIdentifier is called; neither constructor sets it.
        return userUniqueID;
    }

    /**
     * @see com.ibm.lwi.security.interfaces.IUserInfo#setUniqueIdentifier(java.lang.String)
     */
    public void setUniqueIdentifier(String uniqueID) {
        this.userUniqueID = uniqueID;

    }

    /**
     * @see com.ibm.lwi.security.interfaces.IUserInfo#getScope()
     */
    public Scope getScope() {
        // USER_SCOPE_LOCAL until a setter changes it. setScope(Scope) stores null as given.
        return this.scope;
    }

    /**
     * @see com.ibm.lwi.security.interfaces.IUserInfo#setScope(com.ibm.lwi.security.interfaces.IUserInfo.Scope)
     */
    public void setScope(Scope userScope) {
        this.scope = userScope;
    }

    public void setScope(int userScope) {
        // Mapping the integer to a Scope, including any unmatched value, is left to
        // IUserInfo.Scope.parseInt.
        this.scope = IUserInfo.Scope.parseInt(userScope);
    }
}
