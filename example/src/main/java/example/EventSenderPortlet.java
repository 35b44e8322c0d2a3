package example;

import java.io.IOException;
import java.io.Serializable;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.GenericPortlet;
import javax.portlet.PortletException;
import javax.portlet.PortletURL;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

/**
 * Example portlet publishing the event "greeting" (declared with a String payload) from its
 * action. The text "wrong-type" sends an Integer payload instead; the container refuses it and
 * the portlet shows the container's message.
 */
public class EventSenderPortlet extends GenericPortlet
{
    public void processAction(ActionRequest request, ActionResponse response) throws PortletException, IOException
    {
        String text = request.getParameter("text");
        Serializable payload = "wrong-type".equals(text) ? (Serializable) Integer.valueOf(7) : text;
        try {
            response.setEvent("greeting", payload);
        }
        catch (IllegalArgumentException refused) {
            response.setRenderParameter("refused", refused.getMessage());
        }
    }

    protected void doView(RenderRequest request, RenderResponse response) throws PortletException, IOException
    {
        response.setContentType("text/html");
        PortletURL action = response.createActionURL();
        StringBuilder out = new StringBuilder();
        out.append("<form class=\"greeting\" method=\"post\" action=\"").append(action).append("\">")
           .append("<input name=\"").append(response.getNamespace()).append("text\"/></form>");
        if (request.getParameter("refused") != null) {
            out.append("<p class=\"refused\">").append(request.getParameter("refused")).append("</p>");
        }
        response.getWriter().print(out);
    }
}
