/*
 * Tests the authorization service as a client gets it from the registry after EngineFixture.start
 * and a new engine. The tests cover directory lookups over the fixture's users and groups, role
 * maps that tie users, groups and applications to roles, role checks and notification listeners.
 * tearDown stops the engine and clears the role maps, so each test starts with none. Where order
 * is not fixed, results are compared as sets.
 */
package com.ibm.lwi.security.service.authorization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ibm.lwi.security.EngineFixture;
import com.ibm.lwi.security.exceptions.NotificationListenerNotFoundException;
import com.ibm.lwi.security.exceptions.RoleMappingException;
import com.ibm.lwi.security.impl.AuthEngineImpl;
import com.ibm.lwi.security.impl.WebAppConfig;
import com.ibm.lwi.security.interfaces.IAuthorizationService;
import com.ibm.lwi.security.interfaces.INotificationListener;
import com.ibm.pvc.webcontainer.security.util.SecureWebAppConfiguration;
import com.ibm.pvc.webcontainer.security.util.SecurityRole;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The authorization service as another bundle takes it from the framework's registry.
 */
public class AuthorizationServiceTest {

    private IAuthorizationService service;

    @Before
    public void setUp() throws Exception {
        EngineFixture.start();
        new AuthEngineImpl();
        service = EngineFixture.service(IAuthorizationService.class);
    }

    @After
    public void tearDown() throws Exception {
        AuthEngineImpl.stop();
        EngineFixture.clearRoleMaps();
    }

    /**
     * Turns an array into a set, so that order and repeats do not matter.
     */
    private static HashSet<String> set(String... names) {
        return new HashSet<String>(Arrays.asList(names));
    }

    @Test
    public void directoryLookups() {
        assertEquals(set("alice", "bob", "carol"), set(service.getUsers()));
        assertEquals(set("managers", "administrators", "staff"), set(service.getGroups()));
        // With false, only direct members count. The default form also counts carol, who, per the
        // lookups below, reaches managers only through administrators.
        assertEquals(set("alice"), set(service.getUsersByGroup("managers", false)));
        assertEquals(set("alice", "carol"), set(service.getUsersByGroup("managers")));
        assertEquals(set("administrators", "managers"), set(service.getGroupsByUser("carol")));
        assertEquals(set("administrators"), set(service.getGroupsByGroup("managers")));
        assertEquals("alice", service.getUserInfo("alice").getRegisteredName());
        assertEquals("staff", service.getGroupInfo("staff").getRegisteredName());
        assertEquals("bob", service.getUserRegisteredName("bob"));
        assertEquals("staff", service.getGroupRegisteredName("staff"));
        assertTrue(service.isUserAdministrator("carol"));
        assertFalse(service.isUserAdministrator("alice"));
        // A null user name throws.
        assertThrows(IllegalArgumentException.class, () -> service.isUserAdministrator(null));
    }

    @Test
    public void roleMapping() throws Exception {
        assertTrue(service.mapUsersToRole(new String[] { "alice", "bob" }, "editor"));
        assertTrue(service.mapGroupsToRole(new String[] { "staff" }, "editor"));
        assertTrue(service.associateRolesToApplication(new String[] { "editor", "viewer" }, "wiki"));
        assertEquals(set("alice", "bob"), set(service.getUsersByRole("editor")));
        assertArrayEquals(new String[] { "staff" }, service.getGroupsByRole("editor"));
        assertArrayEquals(new String[] { "editor" }, service.getRolesByUser("bob"));
        assertArrayEquals(new String[] { "editor" }, service.getRolesByGroup("staff"));
        assertEquals(set("editor", "viewer"), set(service.getRolesByApplication("wiki")));
        // viewer is listed because it is tied to the application, even though no user or group has
        // it.
        assertEquals(set("editor", "viewer"), set(service.getRoles()));
        // A user with no roles gets an empty array, not null.
        assertArrayEquals(new String[0], service.getRolesByUser("carol"));

        // The second removal returns false, since nothing is left to remove.
        assertTrue(service.removeUsersFromRole(new String[] { "bob" }, "editor"));
        assertFalse(service.removeUsersFromRole(new String[] { "bob" }, "editor"));
        assertTrue(service.removeRolesFromApplication(new String[] { "viewer" }, "wiki"));
        // staff was never mapped to viewer, so the removal returns false.
        assertFalse(service.removeGroupsFromRole(new String[] { "staff" }, "viewer"));
        // Once viewer is removed from wiki, the only place that held it, it no longer appears.
        assertEquals(set("editor"), set(service.getRoles()));

        // Removing a role map takes the role off everywhere, the application included, and a
        // second removal returns false.
        assertTrue(service.removeRoleMap("editor"));
        assertFalse(service.removeRoleMap("editor"));
        assertArrayEquals(new String[0], service.getRoles());
        assertArrayEquals(new String[0], service.getRolesByApplication("wiki"));

        // An empty role name, a null role and a null application each throw RoleMappingException.
        assertThrows(RoleMappingException.class, () -> service.mapUsersToRole(new String[] { "bob" }, ""));
        assertThrows(RoleMappingException.class, () -> service.getUsersByRole(null));
        assertThrows(RoleMappingException.class, () -> service.associateRolesToApplication(new String[] { "a" }, null));
    }

    @Test
    public void roleChecks() throws Exception {
        service.mapGroupsToRole(new String[] { "managers" }, "manager");
        assertTrue(service.isUserInRole("alice", "manager"));
        assertFalse(service.isUserInRole("bob", "manager"));
        // The application only declares its roles. Bob fails for manager, alice passes through
        // managers, and declaring user.anyone lets bob in.
        assertFalse(service.authorize(new WebAppConfig(application("manager")), "bob"));
        assertTrue(service.authorize(new WebAppConfig(application("manager")), "alice"));
        assertTrue(service.authorize(new WebAppConfig(application("manager", "user.anyone")), "bob"));
    }

    /**
     * Builds settings with declared roles only, with no constraints, servlets or role references.
     */
    private static SecureWebAppConfiguration application(String... roles) {
        SecurityRole[] securityRoles = new SecurityRole[roles.length];
        for (int i = 0; i < roles.length; i++) {
            securityRoles[i] = new SecurityRole(roles[i]);
        }
        return new SecureWebAppConfiguration(Arrays.asList(securityRoles), null, null, null);
    }

    @Test
    public void notificationListeners() throws Exception {
        INotificationListener listener = new INotificationListener() { };
        // With notification not enabled, adding a listener throws.
        assertThrows(IllegalStateException.class, () -> service.addNotificationListener(listener));

        AuthEngineImpl.stop();
        System.setProperty("com.ibm.lwi.security.enableNotification", "true");
        new AuthEngineImpl();
        // The service is looked up again after the engine is rebuilt with notification on.
        IAuthorizationService notifying = EngineFixture.service(IAuthorizationService.class);
        notifying.addNotificationListener(listener);
        notifying.removeNotificationListener(listener);
        // Removing the same listener a second time throws.
        assertThrows(NotificationListenerNotFoundException.class, () -> notifying.removeNotificationListener(listener));
    }
}
