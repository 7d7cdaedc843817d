/*
 * Tests lock-out through the user service that the engine registers, and the failure of
 * UserServicesImpl when its handler property is unset. There is no setUp, so each test starts the
 * fixture itself, and tearDown only stops the engine.
 */
package com.ibm.lwi.security.service.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import com.ibm.lwi.security.EngineFixture;
import com.ibm.lwi.security.impl.AuthEngineImpl;
import com.ibm.lwi.security.interfaces.IUserServices;

import org.junit.After;
import org.junit.Test;

/**
 * Lock-out through the user service that the engine registers.
 */
public class UserServicesTest {

    @After
    public void tearDown() {
        AuthEngineImpl.stop();
    }

    @Test
    public void lockOut() throws Exception {
        EngineFixture.start();
        new AuthEngineImpl();
        IUserServices users = EngineFixture.service(IUserServices.class);
        // Locking lists the user, and unlocking after a reset leaves an empty array.
        users.lockUser("carol");
        assertArrayEquals(new String[] { "carol" }, users.getLockedUsers());
        users.resetFailedCount("carol");
        users.unlockUser("carol");
        assertArrayEquals(new String[0], users.getLockedUsers());
        // An empty user name throws.
        assertThrows(IllegalArgumentException.class, () -> users.lockUser(""));
    }

    @Test
    public void theHandlerPropertyUnset() throws Exception {
        EngineFixture.start();
        System.clearProperty("com.ibm.lwi.security.jaas.failedLoginHandler");
        // With the handler property cleared, the constructor throws IllegalStateException.
        assertThrows(IllegalStateException.class, UserServicesImpl::new);
    }
}
