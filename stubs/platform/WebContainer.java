/*
 * Stand-in for the platform and its web container, as the example that starts the engine. The
 * platform's part names its modules through system properties and starts an Equinox framework
 * with the bundle; the container's part builds the engine from the bundle and calls it as it
 * would for a request.
 */
package platform;

import com.ibm.pvc.webcontainer.security.AuthEngine;
import com.ibm.pvc.webcontainer.security.util.AuthConstraint;
import com.ibm.pvc.webcontainer.security.util.SecureWebAppConfiguration;
import com.ibm.pvc.webcontainer.security.util.SecurityConstraints;
import com.ibm.pvc.webcontainer.security.util.SecurityRole;
import com.ibm.pvc.webcontainer.security.util.WebResourceCollection;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import javax.servlet.http.HttpServletRequest;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Runs the engine for one user and one request: main(user, password, method, path).
 */
public class WebContainer {

    private static final String ENGINE_BUNDLE = "com.ibm.lwi.security.authengine";
    private static final String SYSTEM_PACKAGES = "com.ibm.pvc.webcontainer.security,"
            + "com.ibm.pvc.webcontainer.security.util,javax.servlet,javax.servlet.http";

    /**
     * Starts the framework with the bundle, checks the user and the request, and stops the
     * framework.
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 4) {
            System.err.println("usage: platform.WebContainer user password method path");
            System.exit(2);
        }
        String user = args[0], password = args[1], method = args[2], path = args[3];

        setDefault("com.ibm.lwi.authfragment", "platform.Registry");
        setDefault("com.ibm.lwi.rolemanagerfragment", "platform.Registry");
        setDefault("com.ibm.lwi.authorizationfragment", "platform.RoleAuthorizer");
        setDefault("com.ibm.lwi.tokenhandlerfragment", "platform.TokenHandler");
        setDefault("com.ibm.pvc.webcontainer.ssoEnabled", "true");
        setDefault("com.ibm.lwi.security.jaas.failedLoginHandler", "platform.FailedLoginHandler");
        setDefault(Registry.REGISTRY_FILE, "stubs/registry.properties");

        Framework framework = startFramework();
        try {
            Bundle engineBundle = null;
            for (Bundle bundle : framework.getBundleContext().getBundles()) {
                if (ENGINE_BUNDLE.equals(bundle.getSymbolicName())) {
                    engineBundle = bundle;
                }
            }
            AuthEngine engine = (AuthEngine) engineBundle.loadClass("com.ibm.lwi.security.impl.AuthEngineImpl")
                    .getDeclaredConstructor().newInstance();

            BundleContext context = engineBundle.getBundleContext();
            String serviceName = "com.ibm.lwi.security.interfaces.IAuthorizationService";
            ServiceReference<?> reference = context.getServiceReference(serviceName);
            Object service = context.getService(reference);
            engineBundle.loadClass(serviceName).getMethod("mapGroupsToRole", String[].class, String.class)
                    .invoke(service, new String[] { "managers" }, "manager");

            List<String> manager = Collections.singletonList("manager");
            WebResourceCollection admin = new WebResourceCollection(Collections.singletonList("/admin/*"), null);
            SecurityConstraints constraint = new SecurityConstraints(Collections.singletonList(admin),
                    new AuthConstraint(manager), null);
            SecureWebAppConfiguration config = new SecureWebAppConfiguration(
                    Collections.singletonList(new SecurityRole("manager")), Collections.singletonList(constraint),
                    null, null);
            HttpServletRequest request = request(method, path);

            System.out.println("authenticate: " + engine.authenticate(user, password));
            System.out.println("authorize " + method + " " + path + ": "
                    + engine.authorize(config, request, user, new ArrayList<String>()));
            System.out.println("isUserinRole manager: "
                    + engine.isUserinRole(config, request, null, user, manager, "manager"));
            String token = engine.generateToken(user, password);
            System.out.println("token validates: " + engine.validateToken(user, token));
        } finally {
            framework.stop();
            framework.waitForStop(10000);
        }
    }

    private static void setDefault(String property, String value) {
        if (System.getProperty(property) == null) {
            System.setProperty(property, value);
        }
    }

    /**
     * Starts Equinox, then installs and starts the jars of target/lib but the framework and the
     * servlet API, which the class path supplies, and the project's jar.
     */
    private static Framework startFramework() throws Exception {
        Map<String, String> config = new HashMap<String, String>();
        config.put(Constants.FRAMEWORK_STORAGE, new File("target/osgi-storage").getAbsolutePath());
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, SYSTEM_PACKAGES);
        Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
        framework.start();

        List<File> jars = new ArrayList<File>();
        for (File jar : new File("target/lib").listFiles()) {
            String name = jar.getName();
            if (!name.startsWith("org.eclipse.osgi-") && !name.startsWith("javax.servlet-api-")) {
                jars.add(jar);
            }
        }
        for (File jar : new File("target").listFiles()) {
            if (jar.getName().startsWith(ENGINE_BUNDLE) && jar.getName().endsWith(".jar")) {
                jars.add(jar);
            }
        }
        List<Bundle> bundles = new ArrayList<Bundle>();
        for (File jar : jars) {
            bundles.add(framework.getBundleContext().installBundle(jar.toURI().toString()));
        }
        for (Bundle bundle : bundles) {
            bundle.start();
        }
        return framework;
    }

    /**
     * A request with the method and path alone.
     */
    private static HttpServletRequest request(String method, String path) {
        // Only getMethod, getRequestURI, getContextPath and toString are answered, and the context
        // path is empty, so the path argument is the whole request URI. Every other request
        // method, such as getScheme, getServerName or getProtocol, returns null here, where a
        // request from a servlet container would return the real value.
        return (HttpServletRequest) Proxy.newProxyInstance(WebContainer.class.getClassLoader(),
                new Class<?>[] { HttpServletRequest.class }, (proxy, m, a) -> {
                    switch (m.getName()) {
                        case "getMethod": return method;
                        case "getRequestURI": return path;
                        case "getContextPath": return "";
                        case "toString": return method + " " + path;
                        default: return null;
                    }
                });
    }
}
