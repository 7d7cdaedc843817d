/*
 * Stand-in for the platform's authorization module: grants a request by the security
 * constraints of the web application, and a servlet's role by its role references.
 */
package platform;

import com.ibm.lwi.security.interfaces.IAuthorizationFragment;
import com.ibm.lwi.security.interfaces.IWebAppConfiguration;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Decides whether the roles mapped to a user grant access.
 */
public class RoleAuthorizer implements IAuthorizationFragment {

    /**
     * With a request set on the configuration, the constraints whose web resource collections
     * match the request's path and method decide: access is granted when none matches, or when
     * one of the roles is among a matching constraint's roles. With no request, access is granted
     * when one of the roles is a security role of the application.
     */
    public boolean authorize(IWebAppConfiguration config, String userName, String[] roles) {
        List<String> userRoles = Arrays.asList(roles);
        HttpServletRequest request = config.getRequest();
        if (request == null) {
            return holdsAny(userRoles, config.getSecurityRoles());
        }
        String contextPath = request.getContextPath();
        String path = request.getRequestURI().substring(contextPath != null ? contextPath.length() : 0);
        boolean constrained = false;
        for (int c = 0; c < config.getSecurityConstraintsSize(); c++) {
            for (int w = 0; w < config.getWebResourceCollectionSize(c); w++) {
                if (matchesAny(config.getUrlPatterns(c, w), path)
                        && isMethodListed(config.getHttpMethods(c, w), request.getMethod())) {
                    constrained = true;
                    if (holdsAny(userRoles, config.getAuthConstraintRoles(c))) {
                        return true;
                    }
                }
            }
        }
        return !constrained;
    }

    /**
     * The role reference is resolved to its link through the role references of the servlet; a
     * reference that the servlet does not declare is taken as the role itself.
     */
    public boolean hasRole(IWebAppConfiguration config, String userName, String[] roles, String servletName, String roleRef) {
        if (roleRef == null) {
            return true;
        }
        String role = roleRef;
        String[] servlets = config != null ? config.getServletNames() : new String[0];
        for (int s = 0; s < servlets.length; s++) {
            if (servlets[s].equals(servletName)) {
                for (int r = 0; r < config.getRoleReferenceSize(s); r++) {
                    if (roleRef.equals(config.getRoleReferenceName(s, r))) {
                        role = config.getRoleReferenceLink(s, r);
                    }
                }
            }
        }
        return Arrays.asList(roles).contains(role);
    }

    private static boolean holdsAny(List<String> userRoles, String[] roles) {
        for (int i = 0; roles != null && i < roles.length; i++) {
            if (userRoles.contains(roles[i])) {
                return true;
            }
        }
        return false;
    }

    private static boolean isMethodListed(String[] methods, String method) {
        return methods == null || Arrays.asList(methods).contains(method);
    }

    /**
     * Matches a path against exact, /path/* and *.ext patterns.
     */
    private static boolean matchesAny(String[] patterns, String path) {
        for (int i = 0; patterns != null && i < patterns.length; i++) {
            String pattern = patterns[i];
            if (pattern.endsWith("/*")) {
                String prefix = pattern.substring(0, pattern.length() - 2);
                if (path.equals(prefix) || path.startsWith(prefix + "/")) {
                    return true;
                }
            } else if (pattern.startsWith("*.")) {
                if (path.endsWith(pattern.substring(1))) {
                    return true;
                }
            } else if (pattern.equals(path)) {
                return true;
            }
        }
        return false;
    }
}
