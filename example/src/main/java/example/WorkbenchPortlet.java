/*
 * Prints, as HTML, what the portlet receives from the portal in view mode, and edits the
 * preference "color" in edit mode. Request parameters switch on extra render behaviour ("fail",
 * "urlMode", "include", "storeInRender"). In processAction, the parameter "op" picks one branch,
 * and a missing or unknown op does nothing. An action reaches the next render through render
 * parameters and the LAST_ACTION request attribute. doView prints that attribute together with the
 * filter's BEFORE and AFTER attributes.
 */
package example;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Map;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.GenericPortlet;
import javax.portlet.PortletException;
import javax.portlet.PortletMode;
import javax.portlet.PortletModeException;
import javax.portlet.PortletPreferences;
import javax.portlet.PortletSession;
import javax.portlet.PortletURL;
import javax.portlet.ReadOnlyException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.ValidatorException;
import javax.portlet.WindowState;

import com.bea.netuix.events.Event;

/**
 * Example portlet showing what a portlet gets from the portal. View mode tells its mode, window
 * state, render parameters, the last action's request attributes, its session counters (portlet
 * and application scope) and preference "color", offers a render URL and an action form, and on
 * request includes the servlet /included, stores its preferences during render (which the
 * container refuses), makes a render URL in another mode (urlMode) or fails. The action echoes
 * text, reads its body in a given charset, changes mode or window state, redirects, makes a series of response calls (steps), resets
 * "color" or fails;
 * edit mode stores "color", which NotEmptyValidator checks. handlePortalEvent is its portal event
 * handler.
 */
public class WorkbenchPortlet extends GenericPortlet
{
    /**
     * Request attribute set by several actions; doView prints it only when it is present on the
     * render request.
     */
    public static final String LAST_ACTION = "example.lastAction";

    protected void doView(RenderRequest request, RenderResponse response) throws PortletException, IOException
    {
        // Checked before the content type is set and before this method writes anything.
        if (request.getParameter("fail") != null)
            throw new PortletException("The workbench failed on purpose");
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();
        out.print("<p class=\"state\">mode " + request.getPortletMode() + ", window state " + request.getWindowState() + "</p>");
        // Each parameter is printed with all of its values, so the page-2 link below shows as
        // page=[2].
        for (Map.Entry<String, String[]> e : request.getParameterMap().entrySet())
            out.print("<p class=\"param\">" + PortalServlet.escape(e.getKey() + "=" + Arrays.toString(e.getValue())) + "</p>");
        // Only attributes that are set are printed; their names are constants, so only the values
        // are escaped.
        for (String name : new String[] {LAST_ACTION, WorkbenchFilter.BEFORE, WorkbenchFilter.AFTER})
            if (request.getAttribute(name) != null)
                out.print("<p class=\"attribute\">" + name + "=" + PortalServlet.escape(String.valueOf(request.getAttribute(name))) + "</p>");

        PortletSession session = request.getPortletSession();
        // Each view render increments both counters, so the first render in a fresh session shows
        // "portlet scope 1, application scope 1".
        int portletViews = count(session, "views", PortletSession.PORTLET_SCOPE);
        int applicationViews = count(session, "example.views", PortletSession.APPLICATION_SCOPE);
        out.print("<p class=\"session\">portlet scope " + portletViews + ", application scope " + applicationViews + "</p>");

        PortletPreferences preferences = request.getPreferences();
        // The default "" makes a missing preference print as "color " and not as null.
        out.print("<p class=\"color\">color " + PortalServlet.escape(preferences.getValue("color", "")) + "</p>");

        PortletURL renderUrl = response.createRenderURL();
        renderUrl.setParameter("page", "2");
        renderUrl.setWindowState(WindowState.MAXIMIZED);
        out.print("<a class=\"render-url\" href=\"" + renderUrl + "\">page 2</a>");
        // The form's field "text" is posted with op=echo. The URL is escaped because it can
        // contain "&" inside an HTML attribute.
        PortletURL actionUrl = response.createActionURL();
        actionUrl.setParameter("op", "echo");
        out.print("<form class=\"action\" method=\"post\" action=\"" + PortalServlet.escape(actionUrl.toString())
            + "\"><input name=\"text\"/></form>");

        // The URL is built only to test setPortletMode and is then dropped; a refused mode shows
        // up as the printed PortletModeException.
        if (request.getParameter("urlMode") != null) {
            try {
                response.createRenderURL().setPortletMode(new PortletMode(request.getParameter("urlMode")));
            } catch (PortletModeException e) {
                out.print("<p class=\"refused\">" + PortalServlet.escape(e.toString()) + "</p>");
            }
        }
        // The servlet's output is written into this response at this point, after the links.
        if (request.getParameter("include") != null)
            getPortletContext().getRequestDispatcher("/included?from=workbench").include(request, response);
        // Under the Portlet API, storing preferences during render throws IllegalStateException,
        // which is caught as a RuntimeException. A ValidatorException is printed the same way.
        if (request.getParameter("storeInRender") != null) {
            try {
                preferences.store();
            } catch (RuntimeException e) {
                out.print("<p class=\"refused\">" + PortalServlet.escape(e.getMessage()) + "</p>");
            } catch (ValidatorException e) {
                out.print("<p class=\"refused\">" + PortalServlet.escape(e.getMessage()) + "</p>");
            }
        }
    }

    protected void doEdit(RenderRequest request, RenderResponse response) throws PortletException, IOException
    {
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();
        // Set by the "store" action when the validator rejects the value.
        if (request.getParameter("error") != null)
            out.print("<p class=\"error\">" + PortalServlet.escape(request.getParameter("error")) + "</p>");
        PortletURL store = response.createActionURL();
        store.setParameter("op", "store");
        out.print("<form class=\"edit\" method=\"post\" action=\"" + PortalServlet.escape(store.toString()) + "\">"
            + "<input name=\"color\" value=\"" + PortalServlet.escape(request.getPreferences().getValue("color", "")) + "\"/></form>");
    }

    public void processAction(ActionRequest request, ActionResponse response) throws PortletException, IOException
    {
        // A null op matches none of the equals checks, so the action then changes nothing.
        String op = request.getParameter("op");
        if ("echo".equals(op)) {
            response.setRenderParameter("echo", request.getParameter("text"));
            request.setAttribute(LAST_ACTION, "echo " + request.getParameter("text"));
        } else if ("body".equals(op)) {
            // The charset must be set before getReader; only the first line of the body is
            // recorded.
            request.setCharacterEncoding(request.getParameter("charset"));
            request.setAttribute(LAST_ACTION, "body " + request.getReader().readLine());
        } else if ("mode".equals(op)) {
            response.setPortletMode(new PortletMode(request.getParameter("to")));
        } else if ("state".equals(op)) {
            response.setWindowState(new WindowState(request.getParameter("to")));
        } else if ("fail".equals(op)) {
            throw new PortletException("The workbench action failed on purpose");
        } else if ("redirect".equals(op)) {
            response.sendRedirect(request.getContextPath() + "/included?redirected=yes");
        } else if ("store".equals(op)) {
            PortletPreferences preferences = request.getPreferences();
            preferences.setValue("color", request.getParameter("color"));
            try {
                // Only a successful store returns to view mode. After a ValidatorException the
                // mode stays as it was, and edit mode shows the message from the "error"
                // parameter.
                preferences.store();
                response.setPortletMode(PortletMode.VIEW);
            } catch (ValidatorException e) {
                response.setRenderParameter("error", e.getMessage());
            }
        } else if ("steps".equals(op)) {
            // e.g. "mode:edit,redirect:/x": each call the container refuses is told to the next render
            StringBuilder refused = new StringBuilder();
            // For "mode:edit,redirect:/x" the values are "edit" and "/x". A step without ':' gets
            // indexOf -1, so its value is the whole step, and it becomes the render parameter
            // "step". Because each failure is caught, later steps still run.
            for (String step : request.getParameter("steps").split(",")) {
                String value = step.substring(step.indexOf(':') + 1);
                try {
                    if (step.startsWith("redirect:"))
                        response.sendRedirect(value);
                    else if (step.startsWith("mode:"))
                        response.setPortletMode(new PortletMode(value));
                    else if (step.startsWith("state:"))
                        response.setWindowState(new WindowState(value));
                    else
                        response.setRenderParameter("step", value);
                } catch (Exception e) {
                    // Each refusal is kept as "[exception text]". When nothing is refused, the
                    // attribute is the empty string.
                    refused.append("[" + e + "]");
                }
            }
            request.setAttribute(LAST_ACTION, refused.toString());
        } else if ("reset".equals(op)) {
            PortletPreferences preferences = request.getPreferences();
            // The reset of "color" is saved even if setting "shape" throws ReadOnlyException,
            // because store runs after the catch.
            preferences.reset("color");
            try {
                preferences.setValue("shape", "square");
            } catch (ReadOnlyException e) {
                request.setAttribute(LAST_ACTION, e.toString());
            }
            preferences.store();
        }
    }

    /**
     * The portal event handler: passes the event on to the next render.
     */
    public void handlePortalEvent(ActionRequest request, ActionResponse response, Event event)
    {
        // String concatenation turns a null payload into the text "null", e.g. "ping:null".
        response.setRenderParameter("event", event.getName() + ":" + event.getPayload());
    }

    private static int count(PortletSession session, String name, int scope)
    {
        // The stored Integer is incremented and written back: absent gives 1, and 1 gives 2.
        Integer n = (Integer) session.getAttribute(name, scope);
        n = n == null ? 1 : n + 1;
        session.setAttribute(name, n, scope);
        return n;
    }
}
