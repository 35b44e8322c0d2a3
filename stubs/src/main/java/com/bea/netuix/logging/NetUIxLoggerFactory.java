/*
 * Stand-in for the portal framework's logger (host code, not part of this project):
 * the messages go to java.util.logging.
 */
package com.bea.netuix.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class NetUIxLoggerFactory
{
    private static final NetUIxLogger LOGGER = new NetUIxLogger();

    public static NetUIxLogger getLogger()
    {
        return LOGGER;
    }

    public static class NetUIxLogger
    {
        private final Logger log = Logger.getLogger("netuix");

        public void logTaskException(String task, String className, Throwable t)
        {
            log.log(Level.WARNING, "Task " + task + " of " + className + " failed", t);
        }

        public void cantDeployPortlet(String webApp, String portlet, Throwable t)
        {
            log.log(Level.SEVERE, "Could not deploy portlet " + portlet + " of web application " + webApp, t);
        }

        public void missingPreferenceSynchronizer()
        {
            log.warning("No preference synchronizer is available");
        }

        public void missingRequiredLibrary(String library)
        {
            log.severe("The required library " + library + " is missing");
        }
    }
}
