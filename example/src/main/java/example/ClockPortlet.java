package example;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.GenericPortlet;
import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

/**
 * Example portlet with an expiration cache: it counts how often it really renders, so a cached
 * render shows the same count. Its action (a refresh) does nothing itself; the container flushes
 * the cached markup for it.
 */
public class ClockPortlet extends GenericPortlet
{
    private final AtomicInteger renders = new AtomicInteger();

    protected void doView(RenderRequest request, RenderResponse response) throws PortletException, IOException
    {
        response.setContentType("text/html");
        response.getWriter().print("<p class=\"renders\">rendered " + renders.incrementAndGet() + " times</p>"
            + "<a class=\"refresh\" href=\"" + response.createActionURL() + "\">refresh</a>");
    }

    public void processAction(ActionRequest request, ActionResponse response)
    {
    }
}
