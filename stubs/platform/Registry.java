/*
 * Stand-in for the platform's user registry module (the authentication and role manager
 * fragments): users and groups read from a properties file whose path is the system property
 * platform.registry, with lines user.NAME=password and group.NAME=members, members being a comma
 * list of users and groups.
 */
package platform;

import com.ibm.lwi.security.exceptions.NotificationListenerNotFoundException;
import com.ibm.lwi.security.exceptions.PasswordInvalidLoginException;
import com.ibm.lwi.security.exceptions.UserInvalidLoginException;
import com.ibm.lwi.security.exceptions.UserLockedLoginException;
import com.ibm.lwi.security.impl.GroupInfoImpl;
import com.ibm.lwi.security.impl.UserInfoImpl;
import com.ibm.lwi.security.interfaces.IAuthenticationFragment;
import com.ibm.lwi.security.interfaces.IGroupInfo;
import com.ibm.lwi.security.interfaces.INotificationListener;
import com.ibm.lwi.security.interfaces.INotificationService;
import com.ibm.lwi.security.interfaces.IRoleManager;
import com.ibm.lwi.security.interfaces.IUserInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.security.auth.login.LoginException;

/**
 * The user registry: checks passwords and answers membership lookups.
 */
public class Registry implements IAuthenticationFragment, IRoleManager, INotificationService {

    /** The system property naming the registry file */
    public static final String REGISTRY_FILE = "platform.registry";

    /** The group whose members are administrators */
    private static final String ADMINISTRATORS = "administrators";

    /** Password of each user */
    private final Map<String, String> passwords = new LinkedHashMap<String, String>();

    /** Direct members of each group, users and groups */
    private final Map<String, List<String>> members = new LinkedHashMap<String, List<String>>();

    private final List<INotificationListener> listeners = new ArrayList<INotificationListener>();

    /**
     * Reads the registry file that the system property platform.registry names.
     */
    public Registry() {
        Properties file = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty(REGISTRY_FILE))) {
            file.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String key : file.stringPropertyNames()) {
            String value = file.getProperty(key).trim();
            if (key.startsWith("user.")) {
                passwords.put(key.substring(5), value);
            } else if (key.startsWith("group.")) {
                List<String> list = new ArrayList<String>();
                for (String member : value.split(",")) {
                    if (member.trim().length() > 0) {
                        list.add(member.trim());
                    }
                }
                members.put(key.substring(6), list);
            }
        }
    }

    public boolean isValid(String userName, String password) throws LoginException {
        String expected = passwords.get(userName);
        if (expected == null) {
            throw new UserInvalidLoginException(userName);
        }
        if (FailedLoginHandler.isLocked(userName)) {
            throw new UserLockedLoginException(userName);
        }
        if (!expected.equals(password)) {
            FailedLoginHandler.loginFailed(userName);
            throw new PasswordInvalidLoginException(userName);
        }
        return true;
    }

    public String[] getUsers() {
        return passwords.keySet().toArray(new String[0]);
    }

    public String[] getUsers(String groupName) {
        return getUsersByGroup(groupName, false);
    }

    public String[] getGroups() {
        return members.keySet().toArray(new String[0]);
    }

    public String[] getGroups(String userName) {
        return getGroupsByUser(userName, false);
    }

    public String[] getUsersByGroup(String groupName, boolean recursive) {
        Set<String> users = new LinkedHashSet<String>();
        Set<String> seen = new LinkedHashSet<String>();
        collectUsers(groupName, recursive, users, seen);
        return users.toArray(new String[0]);
    }

    public String[] getGroupsByUser(String userName) {
        return getGroupsByUser(userName, false);
    }

    public String[] getGroupsByUser(String userName, boolean includeNested) {
        Set<String> groups = new LinkedHashSet<String>();
        collectGroups(userName, includeNested, groups);
        return groups.toArray(new String[0]);
    }

    public String[] getGroupsByGroup(String groupName) {
        List<String> groups = new ArrayList<String>();
        List<String> list = members.get(groupName);
        if (list != null) {
            for (String member : list) {
                if (members.containsKey(member)) {
                    groups.add(member);
                }
            }
        }
        return groups.toArray(new String[0]);
    }

    public IUserInfo getUserInfo(String userName) {
        if (!passwords.containsKey(userName)) {
            return null;
        }
        return new UserInfoImpl(userName, null, null, null, null, null, null, null);
    }

    public IGroupInfo getGroupInfo(String groupName) {
        if (!members.containsKey(groupName)) {
            return null;
        }
        GroupInfoImpl info = new GroupInfoImpl();
        info.setRegisteredName(groupName);
        return info;
    }

    public boolean isUserAdministrator(String userName) {
        List<String> administrators = members.get(ADMINISTRATORS);
        return administrators != null && administrators.contains(userName);
    }

    public String getUserRegisteredName(String userName) {
        return passwords.containsKey(userName) ? userName : null;
    }

    public String getGroupRegisteredName(String groupName) {
        return members.containsKey(groupName) ? groupName : null;
    }

    public synchronized void addNotificationListener(INotificationListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeNotificationListener(INotificationListener listener)
            throws NotificationListenerNotFoundException {
        if (!listeners.remove(listener)) {
            throw new NotificationListenerNotFoundException(String.valueOf(listener));
        }
    }

    /**
     * Adds the users of the group to users, and those of its member groups when recursive.
     */
    private void collectUsers(String groupName, boolean recursive, Set<String> users, Set<String> seen) {
        List<String> list = members.get(groupName);
        if (list == null || !seen.add(groupName)) {
            return;
        }
        for (String member : list) {
            if (!members.containsKey(member)) {
                users.add(member);
            } else if (recursive) {
                collectUsers(member, true, users, seen);
            }
        }
    }

    /**
     * Adds the groups that hold the member to groups, and the groups holding those when nested.
     */
    private void collectGroups(String member, boolean includeNested, Set<String> groups) {
        for (Map.Entry<String, List<String>> entry : members.entrySet()) {
            if (entry.getValue().contains(member) && groups.add(entry.getKey()) && includeNested) {
                collectGroups(entry.getKey(), true, groups);
            }
        }
    }
}
