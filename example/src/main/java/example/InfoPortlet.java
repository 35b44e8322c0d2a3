/*
 * Renders, as a list, the portal info, portlet mode and window state the container passes with
 * each render request.
 */
package example;

import java.io.IOException;
import java.io.PrintWriter;

import javax.portlet.GenericPortlet;
import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

/**
 * Example portlet telling what the portal passes it: portal info, mode and window state.
 */
public class InfoPortlet extends GenericPortlet
{
    protected void doView(RenderRequest request, RenderResponse response) throws PortletException, IOException
    {
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();
        out.print("<ul class=\"info\">");
        // Portal info goes through escape, which also turns a null into an empty item; mode and
        // state print their own string form, such as "view" and "normal".
        out.print("<li>portal: " + PortalServlet.escape(request.getPortalContext().getPortalInfo()) + "</li>");
        out.print("<li>mode: " + request.getPortletMode() + "</li>");
        out.print("<li>window state: " + request.getWindowState() + "</li>");
        out.print("</ul>");
    }
}
