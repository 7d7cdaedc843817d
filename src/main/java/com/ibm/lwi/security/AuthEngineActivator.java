/*
 * Bundle lifecycle hooks for the authentication engine. start keeps the framework's BundleContext
 * in a static field that getBundleContext hands to other code. stop shuts the engine down through
 * AuthEngineImpl.stop. Each hook logs its entry and exit.
 */
package com.ibm.lwi.security;

import com.ibm.lwi.security.impl.AuthEngineImpl;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Activator for AuthEngine bundle.
 */

public class AuthEngineActivator extends Plugin {

    /** SCCS identification string for this class */
    public static final String _sccs_id = "@(#)88        1.6  src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/AuthEngineActivator.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:04";

    private static String CLASS_NAME = AuthEngineActivator.class.getName();
  
    /** The context of this bundle */
    private static BundleContext bundleContext;   

    /**
     * Constructor
     */
    public AuthEngineActivator() {
        super();
        Log.logger.entering(CLASS_NAME, "AuthEngineActivator");
       
        Log.logger.exiting(CLASS_NAME, "AuthEngineActivator");
    }

    
    /**
     * Set the bundle context for this bundle
     * 
     *  @param context the bundle context.
     */
    @Override
    public void start(BundleContext context) throws Exception {
        Log.logger.entering(CLASS_NAME, "start", "context: " + context);
        super.start(context);
        // Stored after super.start, so if the superclass start throws, the previous context is
        // kept.
        bundleContext = context;
        Log.logger.exiting(CLASS_NAME, "start");
    }
    
    
    /**
     * Returns null until start has run.
     */
    public static BundleContext getBundleContext() {
        return bundleContext;
    }
    
    @Override
    public void stop(BundleContext context) throws Exception {
        Log.logger.entering(CLASS_NAME, "stop", "context: " + context);
        //----------------
        // stop the plugin
        //----------------
        super.stop(context);
        // Runs only after super.stop returns normally, so an exception there skips the engine
        // shutdown.
        AuthEngineImpl.stop();
        Log.logger.exiting(CLASS_NAME, "stop");
    }
}
