/*
 * Greets in view mode with the init parameter "greeting" and the preference "name", shows that
 * preference in edit mode and a fixed hint in help mode; init and destroy each log one line
 * through the logger named "example".
 */
package example;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Logger;

import javax.portlet.GenericPortlet;
import javax.portlet.PortletConfig;
import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

/**
 * Example portlet greeting the name in its preference "name" with its init parameter
 * "greeting"; it has view, edit and help modes and logs its init and destroy.
 */
public class HelloPortlet extends GenericPortlet
{
    private static final Logger LOG = Logger.getLogger("example");

    public void init(PortletConfig config) throws PortletException
    {
        // super.init runs first because getPortletName and getInitParameter read the config it
        // keeps.
        super.init(config);
        LOG.info("Portlet " + getPortletName() + " initialised");
    }

    public void destroy()
    {
        LOG.info("Portlet " + getPortletName() + " destroyed");
        super.destroy();
    }

    protected void doView(RenderRequest request, RenderResponse response) throws PortletException, IOException
    {
        response.setContentType("text/html");
        // An unset preference falls back to "World": with the init parameter "Hello" the view
        // reads "Hello, World!", with the name escaped for HTML.
        String name = request.getPreferences().getValue("name", "World");
        response.getWriter().print("<p class=\"greeting\">" + getInitParameter("greeting") + ", "
            + PortalServlet.escape(name) + "!</p>");
    }

    protected void doEdit(RenderRequest request, RenderResponse response) throws PortletException, IOException
    {
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();
        // Here an unset name shows as empty, not as the view's default "World".
        out.print("<p>Name to greet: " + PortalServlet.escape(request.getPreferences().getValue("name", "")) + "</p>");
    }

    protected void doHelp(RenderRequest request, RenderResponse response) throws PortletException, IOException
    {
        response.setContentType("text/html");
        response.getWriter().print("<p>This portlet greets the name set in edit mode.</p>");
    }
}
