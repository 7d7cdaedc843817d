/*
 * Builds a SecureWebAppConfiguration and checks how WebAppConfig presents it to the authorization
 * module. Constraints, their resource collections and role references are reached by index. The
 * context ID is the string form of the settings' hashCode. Parts of the settings that are missing
 * or null read as null or zero, and no exception is thrown.
 */
package com.ibm.lwi.security.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.pvc.webcontainer.security.util.AuthConstraint;
import com.ibm.pvc.webcontainer.security.util.DataConstraint;
import com.ibm.pvc.webcontainer.security.util.SecureWebAppConfiguration;
import com.ibm.pvc.webcontainer.security.util.SecurityConstraints;
import com.ibm.pvc.webcontainer.security.util.SecurityRole;
import com.ibm.pvc.webcontainer.security.util.SecurityRoleRef;
import com.ibm.pvc.webcontainer.security.util.WebResourceCollection;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * The configuration of a web application as the authorization module reads it.
 */
public class WebAppConfigTest {

    @Test
    public void readsTheSettingsOfTheApplication() {
        // Collection 0 of constraint 0 has two URL patterns and two HTTP methods.
        WebResourceCollection admin = new WebResourceCollection(Arrays.asList("/admin/*", "*.jsp"), Arrays.asList("GET", "POST"));
        // An empty method list reads back as null in getHttpMethods(0, 1), not as an empty array.
        WebResourceCollection open = new WebResourceCollection(Arrays.asList("/open"), Collections.<String>emptyList());
        SecurityConstraints first = new SecurityConstraints(Arrays.asList(admin, open),
                new AuthConstraint(Arrays.asList("manager", "clerk")), new DataConstraint("CONFIDENTIAL"));
        // A constraint with every part null counts zero collections and gives null for its roles
        // and its transport guarantee.
        SecurityConstraints second = new SecurityConstraints(null, null, null);
        SecureWebAppConfiguration settings = new SecureWebAppConfiguration(
                Arrays.asList(new SecurityRole("manager"), new SecurityRole("clerk")), Arrays.asList(first, second),
                Arrays.asList("AdminServlet", "ShopServlet"), Arrays.asList(new SecurityRoleRef("boss", "manager")));
        WebAppConfig config = new WebAppConfig(settings);

        // For example, a hashCode of 12345 gives the context ID "12345".
        assertEquals(String.valueOf(settings.hashCode()), config.getContextID());
        assertArrayEquals(new String[] { "manager", "clerk" }, config.getSecurityRoles());
        // Both constraints count, including the one that is all null.
        assertEquals(2, config.getSecurityConstraintsSize());
        assertEquals(2, config.getWebResourceCollectionSize(0));
        assertEquals(0, config.getWebResourceCollectionSize(1));
        assertArrayEquals(new String[] { "/admin/*", "*.jsp" }, config.getUrlPatterns(0, 0));
        assertArrayEquals(new String[] { "GET", "POST" }, config.getHttpMethods(0, 0));
        assertNull(config.getHttpMethods(0, 1));
        assertArrayEquals(new String[] { "manager", "clerk" }, config.getAuthConstraintRoles(0));
        assertNull(config.getAuthConstraintRoles(1));
        assertEquals("CONFIDENTIAL", config.getTransportGuarantee(0));
        assertNull(config.getTransportGuarantee(1));
        assertArrayEquals(new String[] { "AdminServlet", "ShopServlet" }, config.getServletNames());
        // The one role reference is read at index 1. Reference index 0 gives its name boss and its
        // link manager.
        assertEquals(1, config.getRoleReferenceSize(1));
        assertEquals("boss", config.getRoleReferenceName(1, 0));
        assertEquals("manager", config.getRoleReferenceLink(1, 0));
    }

    @Test
    public void aNullConfigurationIsEmpty() {
        // With null settings the context ID is null and every size is zero.
        WebAppConfig config = new WebAppConfig(null);
        assertNull(config.getContextID());
        assertEquals(0, config.getSecurityRolesSize());
        assertEquals(0, config.getSecurityConstraintsSize());
        assertEquals(0, config.getServletsSize());
    }
}
