package example;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import com.bea.netuix.servlets.services.CommonWebappServicesFactory;
import com.bea.netuix.util.ServletLifecycleService;
import com.bea.portlet.container.AppContainer;

/**
 * The portal's part in the web application's life: on start the portlet container is created for
 * the context and the portlet application (WEB-INF/portlet.xml, weblogic-portlet.xml) deployed;
 * on stop every portlet is destroyed and the lifecycle listeners of the context are called.
 */
public class PortalListener implements ServletContextListener
{
    public void contextInitialized(ServletContextEvent event)
    {
        ServletContext context = event.getServletContext();
        String webAppName = CommonWebappServicesFactory.getCommonServices().getWebAppName(context);
        try {
            AppContainer.getAppContainer(context).ensureRedeploy(true, webAppName);
        } catch (Exception e) {
            context.log("Deploying the portlet application of " + webAppName + " failed", e);
        }
    }

    public void contextDestroyed(ServletContextEvent event)
    {
        ServletContext context = event.getServletContext();
        AppContainer.getAppContainer(context).destroy();
        ServletLifecycleService.destroy(context);
    }
}
