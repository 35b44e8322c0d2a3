package example;

import java.io.IOException;

import javax.portlet.GenericPortlet;
import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.ResourceRequest;
import javax.portlet.ResourceResponse;
import javax.portlet.ResourceURL;

/**
 * Example portlet serving a resource: its view links to a resource URL with a resource id and a
 * parameter, and serveResource answers that URL with plain text naming both.
 */
public class ResourcePortlet extends GenericPortlet
{
    protected void doView(RenderRequest request, RenderResponse response) throws PortletException, IOException
    {
        response.setContentType("text/html");
        ResourceURL url = response.createResourceURL();
        url.setResourceID("report");
        url.setParameter("q", "42");
        response.getWriter().print("<a class=\"resource\" href=\"" + url + "\">resource</a>");
    }

    public void serveResource(ResourceRequest request, ResourceResponse response) throws PortletException, IOException
    {
        response.setContentType("text/plain");
        response.getWriter().print("resource " + request.getResourceID() + " q=" + request.getParameter("q"));
    }
}
