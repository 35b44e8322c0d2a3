package example;

import javax.portlet.GenericPortlet;
import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

/** A portlet whose view always fails; its window shows the portal's error page instead. */
public class FailingPortlet extends GenericPortlet
{
    protected void doView(RenderRequest request, RenderResponse response) throws PortletException
    {
        throw new PortletException("the quote service is not reachable");
    }
}
