package example;

import java.io.IOException;

import javax.portlet.EventRequest;
import javax.portlet.EventResponse;
import javax.portlet.GenericPortlet;
import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

/**
 * Example portlet processing the event "greeting": it keeps the payload as a render parameter,
 * which its view shows.
 */
public class EventReceiverPortlet extends GenericPortlet
{
    public void processEvent(EventRequest request, EventResponse response) throws PortletException, IOException
    {
        response.setRenderParameter("greeting", String.valueOf(request.getEvent().getValue()));
    }

    protected void doView(RenderRequest request, RenderResponse response) throws PortletException, IOException
    {
        response.setContentType("text/html");
        response.getWriter().print("<p class=\"greeting\">greeting: " + request.getParameter("greeting") + "</p>");
    }
}
