package example;

import java.io.IOException;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.GenericPortlet;
import javax.portlet.PortletException;
import javax.portlet.PortletMode;
import javax.portlet.PortletPreferences;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

/**
 * A portlet drawn by the precompiled pages /portlet2/html/view.jsp (view mode) and
 * /portlet2/html/edit.jsp (edit mode). The edit form sets the window's title, kept in the preference
 * portletTitle: OK stores it and goes back to view mode, Apply stores it and stays in edit mode.
 */
public class JspPortlet extends GenericPortlet
{
    protected String getTitle(RenderRequest request)
    {
        return request.getPreferences().getValue("portletTitle", super.getTitle(request));
    }

    protected void doView(RenderRequest request, RenderResponse response) throws PortletException, IOException
    {
        getPortletContext().getRequestDispatcher("/portlet2/html/view.jsp").include(request, response);
    }

    protected void doEdit(RenderRequest request, RenderResponse response) throws PortletException, IOException
    {
        getPortletContext().getRequestDispatcher("/portlet2/html/edit.jsp").include(request, response);
    }

    public void processAction(ActionRequest request, ActionResponse response) throws PortletException, IOException
    {
        boolean ok = request.getParameter("ok_action") != null;
        if (!ok && request.getParameter("apply_action") == null)
            return;
        PortletPreferences preferences = request.getPreferences();
        preferences.setValue("portletTitle", request.getParameter("portletTitle"));
        preferences.store();
        if (ok)
            response.setPortletMode(PortletMode.VIEW);
    }
}
