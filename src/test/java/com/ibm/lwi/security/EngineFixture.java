package com.ibm.lwi.security;

import com.ibm.lwi.security.interfaces.IRoleMapRepository;
import com.ibm.lwi.security.rolemap.RoleMapRepository;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import javax.servlet.http.HttpServletRequest;

import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Joins the engine as the bundle is joined: an Equinox framework whose system context is handed
 * to the activator, and the platform's properties naming the modules of stubs/.
 */
public final class EngineFixture {

    private static Framework framework;

    /**
     * Starts the framework and the activator once, and names the modules with every switch at its
     * default, so that the caller can build an engine.
     *
     * @return the framework's system context
     */
    public static synchronized BundleContext start() throws Exception {
        if (framework == null) {
            Map<String, String> config = new HashMap<String, String>();
            config.put(Constants.FRAMEWORK_STORAGE, "target/test-osgi");
            config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
            framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
            framework.start();
            new AuthEngineActivator().start(framework.getBundleContext());
        }
        System.setProperty("com.ibm.lwi.authfragment", "platform.Registry");
        System.setProperty("com.ibm.lwi.rolemanagerfragment", "platform.Registry");
        System.setProperty("com.ibm.lwi.authorizationfragment", "platform.RoleAuthorizer");
        System.setProperty("com.ibm.lwi.tokenhandlerfragment", "platform.TokenHandler");
        System.setProperty("com.ibm.pvc.webcontainer.ssoEnabled", "true");
        System.setProperty("com.ibm.lwi.security.jaas.failedLoginHandler", "platform.FailedLoginHandler");
        System.setProperty("platform.registry", "stubs/registry.properties");
        System.clearProperty("com.ibm.lwi.enableAuthentication");
        System.clearProperty("com.ibm.lwi.enableAuthorization");
        System.clearProperty("com.ibm.lwi.security.enableNotification");
        return framework.getBundleContext();
    }

    /**
     * Returns the service registered under the type.
     */
    public static <T> T service(Class<T> type) throws Exception {
        BundleContext context = start();
        return context.getService(context.getServiceReference(type));
    }

    /**
     * Drops every role mapping, so that each test starts with none.
     */
    public static void clearRoleMaps() throws Exception {
        IRoleMapRepository repository = RoleMapRepository.getDefaultImpl();
        for (String role : repository.getRoles()) {
            repository.removeRoleMap(role);
        }
    }

    /**
     * A request with its method and path alone.
     */
    public static HttpServletRequest request(String method, String path) {
        return (HttpServletRequest) Proxy.newProxyInstance(EngineFixture.class.getClassLoader(),
                new Class<?>[] { HttpServletRequest.class }, (proxy, m, a) -> {
                    switch (m.getName()) {
                        case "getMethod": return method;
                        case "getRequestURI": return path;
                        default: return null;
                    }
                });
    }
}
