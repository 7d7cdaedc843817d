/*
 * Drives AuthEngineImpl through the AuthEngine interface that the web container calls, with the
 * framework started by EngineFixture. setUp starts the fixture, builds an engine and maps the
 * group managers to the role manager. tearDown stops the engine and clears the role maps, so no
 * mapping carries into the next test. To switch a feature off, a test calls rebuild. It stops the
 * engine, sets the property and builds a new engine, and the assertions after it show the new
 * setting in effect.
 */
package com.ibm.lwi.security.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ibm.lwi.security.AuthEngineActivator;
import com.ibm.lwi.security.EngineFixture;
import com.ibm.lwi.security.interfaces.IAuthenticationService;
import com.ibm.lwi.security.interfaces.IAuthorizationService;
import com.ibm.lwi.security.interfaces.IUserServices;
import com.ibm.pvc.webcontainer.security.AuthEngine;
import com.ibm.pvc.webcontainer.security.util.AuthConstraint;
import com.ibm.pvc.webcontainer.security.util.SecureWebAppConfiguration;
import com.ibm.pvc.webcontainer.security.util.SecurityConstraints;
import com.ibm.pvc.webcontainer.security.util.SecurityRoleRef;
import com.ibm.pvc.webcontainer.security.util.WebResourceCollection;
import com.sun.jna.Library;
import com.sun.jna.Native;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.BundleContext;

/**
 * The engine as the web container calls it, built once the activator has started.
 */
public class AuthEngineTest {

    /**
     * Passed as the container's roles, so each decision rests only on the engine's own role maps.
     */
    private static final List<String> NO_ROLES = Collections.emptyList();

    /**
     * The context that EngineFixture.start returns, used to look up service references.
     */
    private BundleContext context;
    private AuthEngine engine;

    /** The C library's getenv, to read the process's own environment */
    interface CLibrary extends Library {
        /**
         * Bound through JNA to the C library's getenv, so it reads the live process environment
         * and not the copy that System.getenv holds.
         */
        String getenv(String name);
    }

    @Before
    public void setUp() throws Exception {
        context = EngineFixture.start();
        engine = new AuthEngineImpl();
        // Alice belongs to managers, so from here on she holds the role manager.
        EngineFixture.service(IAuthorizationService.class).mapGroupsToRole(new String[] { "managers" }, "manager");
    }

    @After
    public void tearDown() throws Exception {
        // Stopping first and then clearing the maps leaves no engine and no mapping for the next
        // test.
        AuthEngineImpl.stop();
        EngineFixture.clearRoleMaps();
    }

    /** The web application of the example: /admin/* kept for the role manager. */
    private static SecureWebAppConfiguration adminApplication() {
        WebResourceCollection admin = new WebResourceCollection(Arrays.asList("/admin/*"), null);
        SecurityConstraints constraint = new SecurityConstraints(Arrays.asList(admin),
                new AuthConstraint(Arrays.asList("manager")), null);
        return new SecureWebAppConfiguration(null, Arrays.asList(constraint), Arrays.asList("AdminServlet"),
                Arrays.asList(new SecurityRoleRef("boss", "manager")));
    }

    /** Rebuilds the engine with a property changed. */
    private void rebuild(String property, String value) {
        AuthEngineImpl.stop();
        System.setProperty(property, value);
        engine = new AuthEngineImpl();
    }

    @Test
    public void startingRegistersTheServicesAndStoppingUnregistersThem() throws Exception {
        // Stops the engine from setUp, so that the registrations below come only from this
        // activator and this engine.
        AuthEngineImpl.stop();
        AuthEngineActivator activator = new AuthEngineActivator();
        activator.start(context);
        // The services are checked only after both the activator has started and an engine has
        // been built.
        new AuthEngineImpl();
        Class<?>[] services = { IAuthenticationService.class, IAuthorizationService.class, IUserServices.class };
        for (Class<?> service : services) {
            assertNotNull(context.getServiceReference(service));
        }
        // Once the activator stops, none of the three references can be found.
        activator.stop(context);
        for (Class<?> service : services) {
            assertNull(context.getServiceReference(service));
        }
    }

    @Test
    public void aModulePropertyUnsetOrEmptyFailsTheEngine() {
        AuthEngineImpl.stop();
        // With the property cleared, the constructor throws.
        System.clearProperty("com.ibm.lwi.authfragment");
        assertThrows(RuntimeException.class, AuthEngineImpl::new);
        // The first property is set again, so the second failure comes only from the empty
        // rolemanagerfragment value.
        System.setProperty("com.ibm.lwi.authfragment", "platform.Registry");
        System.setProperty("com.ibm.lwi.rolemanagerfragment", "");
        assertThrows(RuntimeException.class, AuthEngineImpl::new);
    }

    @Test
    public void buildingTheEngineEmptiesLdPreloadInTheProcess() {
        // surefire starts the JVM with LD_PRELOAD set, which Java's own view of the environment keeps
        assertFalse(System.getenv("LD_PRELOAD").isEmpty());
        // The C getenv gives an empty string and not null, so the variable stays defined but
        // empty.
        assertEquals("", Native.load("c", CLibrary.class).getenv("LD_PRELOAD"));
    }

    @Test
    public void loggingIn() throws Exception {
        assertTrue(engine.authenticate("alice", "alice-pw"));
        // The registered authentication service accepts the same pair as the engine.
        assertTrue(EngineFixture.service(IAuthenticationService.class).isValid("alice", "alice-pw"));
        // A wrong password, an unknown user and a null password are each refused.
        assertFalse(engine.authenticate("alice", "wrong"));
        assertFalse(engine.authenticate("nobody", "alice-pw"));
        assertFalse(engine.authenticate("alice", null));
        IUserServices users = EngineFixture.service(IUserServices.class);
        // A locked user is refused even with the right password, and the finally block unlocks bob
        // even if the assertion fails.
        users.lockUser("bob");
        try {
            assertFalse(engine.authenticate("bob", "bob-pw"));
        } finally {
            users.unlockUser("bob");
        }
        rebuild("com.ibm.lwi.enableAuthentication", "false");
        // With authentication off, any name and password are accepted.
        assertTrue(engine.authenticate("nobody", "wrong"));
    }

    @Test
    public void aWebRequest() throws Exception {
        SecureWebAppConfiguration config = adminApplication();
        // Alice is let in through the managers group mapping from setUp, and bob, who has no
        // mapping, is not.
        assertTrue(engine.authorize(config, EngineFixture.request("GET", "/admin/index.html"), "alice", NO_ROLES));
        assertFalse(engine.authorize(config, EngineFixture.request("GET", "/admin/index.html"), "bob", NO_ROLES));
        // When the container passes user.anyone among the roles, bob is let in.
        assertTrue(engine.authorize(config, EngineFixture.request("GET", "/admin/index.html"), "bob",
                Arrays.asList("user.anyone")));
        // With a null request the answer is no.
        assertFalse(engine.authorize(config, null, "alice", NO_ROLES));
        IAuthorizationService service = EngineFixture.service(IAuthorizationService.class);
        // Mapping bob straight to the role, and removing him again, changes the live engine's
        // answer without a rebuild.
        service.mapUsersToRole(new String[] { "bob" }, "manager");
        assertTrue(engine.authorize(config, EngineFixture.request("GET", "/admin/index.html"), "bob", NO_ROLES));
        service.removeUsersFromRole(new String[] { "bob" }, "manager");
        assertFalse(engine.authorize(config, EngineFixture.request("GET", "/admin/index.html"), "bob", NO_ROLES));
        rebuild("com.ibm.lwi.enableAuthorization", "false");
        // With authorization off, bob is let in without any mapping.
        assertTrue(engine.authorize(config, EngineFixture.request("GET", "/admin/index.html"), "bob", NO_ROLES));
    }

    @Test
    public void aServletsRole() {
        SecureWebAppConfiguration config = adminApplication();
        // The servlet's reference boss links to manager, so the answer follows whether manager is
        // in the given roles: yes for manager, no for auditor.
        assertTrue(engine.isUserinRole(config, EngineFixture.request("GET", "/admin/x"), "AdminServlet", "alice",
                Arrays.asList("manager"), "boss"));
        assertFalse(engine.isUserinRole(config, EngineFixture.request("GET", "/admin/x"), "AdminServlet", "alice",
                Arrays.asList("auditor"), "boss"));
        rebuild("com.ibm.lwi.enableAuthorization", "false");
        // With authorization off, the same inputs still give yes.
        assertTrue(engine.isUserinRole(config, EngineFixture.request("GET", "/admin/x"), "AdminServlet", "alice",
                Arrays.asList("manager"), "boss"));
    }

    @Test
    public void thePrincipal() {
        assertEquals("alice", engine.getUserPrincipal("alice").getName());
        // The engine's principal equals a new PrincipalImpl built with the same name.
        assertEquals(new PrincipalImpl("alice"), engine.getUserPrincipal("alice"));
    }

    @Test
    public void singleSignOn() {
        String token = engine.generateToken("alice", "alice-pw");
        // The token checks out for alice, who it was made for, and not for bob.
        assertTrue(engine.validateToken("alice", token));
        assertFalse(engine.validateToken("bob", token));
        // Changes the first character of the token, to B if it was A and to A otherwise, and the
        // changed token yields no user.
        assertNull(engine.validateToken((token.charAt(0) == 'A' ? 'B' : 'A') + token.substring(1)));
        rebuild("com.ibm.pvc.webcontainer.ssoEnabled", "false");
        // With single sign-on off, no token is made.
        assertNull(engine.generateToken("alice", "alice-pw"));
    }
}
