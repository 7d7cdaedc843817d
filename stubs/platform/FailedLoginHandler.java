/*
 * Stand-in for the platform's failed login handler: keeps the locked users and the failed login
 * counts in memory, shared by every instance, so that the lock set through the user service is
 * the one that the registry sees.
 */
package platform;

import com.ibm.lwi.security.interfaces.IFailedLoginHandler;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Locks and unlocks users and counts their failed logins.
 */
public class FailedLoginHandler implements IFailedLoginHandler {

    private static final Set<String> lockedUsers = new LinkedHashSet<String>();
    private static final Map<String, Integer> failedCounts = new HashMap<String, Integer>();

    /**
     * Whether the user is locked.
     */
    static synchronized boolean isLocked(String username) {
        return lockedUsers.contains(username);
    }

    /**
     * Counts a failed login of the user.
     */
    static synchronized void loginFailed(String username) {
        Integer count = failedCounts.get(username);
        failedCounts.put(username, count == null ? 1 : count + 1);
    }

    /**
     * Takes no options.
     */
    public void init(Map options) {
    }

    public void lockUser(String username) {
        synchronized (FailedLoginHandler.class) {
            lockedUsers.add(username);
        }
    }

    public void unlockUser(String username) {
        synchronized (FailedLoginHandler.class) {
            lockedUsers.remove(username);
        }
    }

    public void resetFailedCount(String username) {
        synchronized (FailedLoginHandler.class) {
            failedCounts.remove(username);
        }
    }

    public String[] getLockedUsers() {
        synchronized (FailedLoginHandler.class) {
            return lockedUsers.toArray(new String[0]);
        }
    }
}
