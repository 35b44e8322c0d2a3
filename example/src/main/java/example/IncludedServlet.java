package example;

import java.io.IOException;

import javax.portlet.PortletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A servlet of the example application that portlets include through a PortletRequestDispatcher
 * (/included): it tells its parameters and, when included by a portlet, the portlet's name.
 */
public class IncludedServlet extends HttpServlet
{
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        PortletConfig config = (PortletConfig) request.getAttribute("javax.portlet.config");
        response.getWriter().print("<p class=\"included\">included servlet from=" + PortalServlet.escape(request.getParameter("from"))
            + " portlet=" + (config == null ? "" : config.getPortletName())
            + " redirected=" + PortalServlet.escape(request.getParameter("redirected")) + "</p>");
    }
}
