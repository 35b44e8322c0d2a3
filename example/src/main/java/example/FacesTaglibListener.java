package example;

import java.net.URL;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.eclipse.jetty.webapp.WebAppClassLoader;

/**
 * Lets the JSP engine find the tag libraries of the JSF implementation: it looks for TLDs only in
 * the jars of URLClassLoaders, and on Java 9 and later the application class loader holding the
 * JSF jar is none, so that jar is added to the web application's class loader (which still loads
 * classes from its parent first).
 */
public class FacesTaglibListener implements ServletContextListener
{
    public void contextInitialized(ServletContextEvent event)
    {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL jar = com.sun.faces.config.ConfigureListener.class.getProtectionDomain().getCodeSource().getLocation();
        if (loader instanceof WebAppClassLoader) {
            try {
                ((WebAppClassLoader) loader).addClassPath(jar.toString());
            } catch (java.io.IOException e) {
                event.getServletContext().log("Cannot add " + jar + " to the class loader", e);
            }
        }
    }

    public void contextDestroyed(ServletContextEvent event)
    {
    }
}
