package example;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.portlet.PortletMode;
import javax.portlet.WindowState;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import com.bea.netuix.events.Event;
import com.bea.netuix.util.PortletParameters;
import com.bea.portlet.container.AppContainer;
import com.bea.portlet.context.ContainerActionRequest;
import com.bea.portlet.context.ContainerActionResponse;
import com.bea.portlet.context.ContainerRenderRequest;
import com.bea.portlet.context.ContainerRenderResponse;
import com.bea.portlet.context.ContainerRequest;
import com.bea.portlet.context.PortletInfo;
import com.bea.portlet.context.UrlRewriter;

/**
 * A portal window showing one deployed portlet through the AppContainer, as the portal does: its
 * navigational state (mode, window state, render parameters) is kept in the HTTP session; a render
 * URL replaces it, an action URL runs processAction and stores what the action returned for the
 * next render, and EVENT (with an optional PAYLOAD) runs the portlet's portal event handler
 * EVENT_HANDLER through invokeMethod.
 */
public class PortletWindow implements PortalServlet.Window
{
    public static final String EVENT = "_event", PAYLOAD = "_payload";

    /** Request attribute: the events the action raised (ContainerActionResponse.EventData), for the page to deliver. */
    public static final String RAISED_EVENTS = "example.raisedEvents";

    /** The portlet's method handling portal events: (ActionRequest, ActionResponse, Event). */
    public static final String EVENT_HANDLER = "handlePortalEvent";

    /** Portal parameters, never passed to a portlet. */
    public static final Set<String> RESERVED = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
        PortalUrlRewriter.WINDOW, PortalUrlRewriter.TYPE, PortalUrlRewriter.MODE, PortalUrlRewriter.STATE,
        PortalUrlRewriter.RESOURCE, EVENT, PAYLOAD)));

    private static final List<String> CONTENT_TYPES = Arrays.asList("text/html");
    private static final List<PortletMode> PORTAL_MODES = Arrays.asList(PortletMode.VIEW, PortletMode.EDIT, PortletMode.HELP);
    private static final List<WindowState> PORTAL_STATES = Arrays.asList(WindowState.NORMAL, WindowState.MAXIMIZED, WindowState.MINIMIZED);

    private final AppContainer container;
    private final PortletInfo portlet;
    private final int instanceId;
    private String title;

    /**
     * @param instanceId the portlet instance's id; its preferences are stored under it
     */
    public PortletWindow(AppContainer container, PortletInfo portlet, int instanceId)
    {
        this.container = container;
        this.portlet = portlet;
        this.instanceId = instanceId;
    }

    public String getId()
    {
        return portlet.getPortletName();
    }

    public PortletInfo getPortletInfo()
    {
        return portlet;
    }

    public String getNamespace()
    {
        return "p_" + getId() + "_";
    }

    public String getTitle()
    {
        return title;
    }

    public boolean isActionFor(HttpServletRequest request)
    {
        return getId().equals(request.getParameter(PortalUrlRewriter.WINDOW))
            && ("action".equals(request.getParameter(PortalUrlRewriter.TYPE)) || request.getParameter(EVENT) != null);
    }

    /**
     * Runs the action (or the portal event handler) and keeps its outcome for the next render.
     * Returns the redirect the portlet asked for, else the portal page.
     */
    public String processAction(ServletContext context, HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        Navigation nav = navigation(request);
        nav.apply(request);
        ContainerActionRequest actionRequest = new ContainerActionRequest(request, RESERVED, Collections.<String>emptySet());
        prepare(actionRequest, nav, request);
        actionRequest.copyFromHttpServletRequest(request, RESERVED, null);
        ContainerActionResponse result;
        String event = request.getParameter(EVENT);
        if (event != null)
            result = container.invokeMethod(request, response, getId(), EVENT_HANDLER,
                new Event(event, request.getParameter(PAYLOAD)), actionRequest);
        else
            result = container.invokeProcessAction(request, response, getId(), actionRequest);
        keep(request, nav, result);
        request.setAttribute(RAISED_EVENTS, result.getRaisedEvents());
        return result.getRedirectUrl() != null ? result.getRedirectUrl() : PortalServlet.portalPath(request);
    }

    /**
     * Renders the window and returns its markup; a render URL or portal link for this window first
     * changes its navigational state.
     */
    public String render(ServletContext context, HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        Navigation nav = navigation(request);
        if (getId().equals(request.getParameter(PortalUrlRewriter.WINDOW)) && !isActionFor(request)) {
            nav.apply(request);
            if ("render".equals(request.getParameter(PortalUrlRewriter.TYPE)))
                nav.renderParameters = namespacedParameters(request);
        }
        ContainerRenderRequest renderRequest = new ContainerRenderRequest(request, RESERVED, false);
        prepare(renderRequest, nav, request);
        renderRequest.copyFromHttpServletRequest(request, null);
        renderRequest.setRenderState(nav.renderParameters, false);
        renderRequest.setRequestAttributes(nav.requestAttributes);
        renderRequest.setExceptionCause(nav.actionFailure);
        nav.requestAttributes = null;
        nav.actionFailure = null;
        store(request, nav);

        response.setCharacterEncoding("UTF-8");
        ContainerRenderResponse result = container.invokeRender(request, response, getId(), renderRequest);
        title = result.getTitle() != null ? result.getTitle() : portlet.getTitle();
        byte[] markup = result.getMarkup();
        return markup == null ? "" : new String(markup, "UTF-8");
    }

    /** True when the request is one of this window's resource URLs. */
    public boolean isResourceFor(HttpServletRequest request)
    {
        return getId().equals(request.getParameter(PortalUrlRewriter.WINDOW))
            && UrlRewriter.RESOURCE_URL_TYPE.equals(request.getParameter(PortalUrlRewriter.TYPE));
    }

    /**
     * Answers a resource URL: the portlet's serveResource writes its content type and bytes to the
     * response, seeing the resource id, the URL's parameters and the window's render parameters.
     */
    public void serveResource(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        Navigation nav = navigation(request);
        ContainerActionRequest resourceRequest = new ContainerActionRequest(request, RESERVED, Collections.<String>emptySet());
        prepare(resourceRequest, nav, request);
        resourceRequest.copyFromHttpServletRequest(request, RESERVED, null);
        resourceRequest.setResourceId(request.getParameter(PortalUrlRewriter.RESOURCE));
        resourceRequest.setResourceRenderParameters(new PortletParameters(nav.renderParameters,
            resourceRequest.getDecodeNamespaceParameterFilter(), "UTF-8"));
        container.invokeServeResource(request, response, getId(), resourceRequest);
    }

    /**
     * Delivers an event to the window's portlet and keeps what its processEvent set for the next
     * render, as for an action.
     */
    public void processEvent(HttpServletRequest request, HttpServletResponse response, javax.portlet.Event event)
        throws ServletException, IOException
    {
        Navigation nav = navigation(request);
        ContainerActionRequest eventRequest = new ContainerActionRequest(request, RESERVED, Collections.<String>emptySet());
        prepare(eventRequest, nav, request);
        eventRequest.copyFromHttpServletRequest(request, null);
        eventRequest.setRenderState(nav.renderParameters, false);
        ContainerActionResponse result = container.invokeProcessEvent(request, response, getId(), event, eventRequest);
        keep(request, nav, result);
    }

    /**
     * Carries what an action or event returned (mode, state, render parameters, request
     * attributes, failure) into the window's next render.
     */
    private void keep(HttpServletRequest request, Navigation nav, ContainerActionResponse result)
    {
        if (result.getPortletMode() != null)
            nav.mode = result.getPortletMode().toString();
        if (result.getWindowState() != null)
            nav.state = result.getWindowState().toString();
        nav.renderParameters = result.getRenderParametersAsQueryString();
        nav.requestAttributes = result.getRequestAttributes();
        nav.actionFailure = result.getExceptionCause();
        store(request, nav);
    }

    /**
     * What every container request of this window carries.
     */
    private void prepare(ContainerRequest containerRequest, Navigation nav, HttpServletRequest request)
    {
        containerRequest.setPortletInstanceKey(getId());
        containerRequest.setInstanceId(instanceId);
        containerRequest.setNamespace(getNamespace());
        containerRequest.setUrlRewriter(new PortalUrlRewriter(PortalServlet.portalPath(request), getId(), getNamespace()));
        containerRequest.setPortletMode(new PortletMode(nav.mode));
        containerRequest.setWindowState(new WindowState(nav.state));
        containerRequest.setSupportedPortletModes(PORTAL_MODES);
        containerRequest.setSupportedWindowStates(PORTAL_STATES);
        containerRequest.setResponseContentTypes(CONTENT_TYPES);
        containerRequest.setResponseCharacterEncodings(Arrays.asList("UTF-8"));
        containerRequest.setPublicRenderParameters(new PortletParameters());
    }

    private String namespacedParameters(HttpServletRequest request)
    {
        PortletParameters parameters = new PortletParameters();
        for (Enumeration<?> names = request.getParameterNames(); names.hasMoreElements();) {
            String name = (String) names.nextElement();
            if (name.startsWith(getNamespace()))
                parameters.put(name, request.getParameterValues(name));
        }
        return parameters.getAsString();
    }

    private Navigation navigation(HttpServletRequest request)
    {
        Navigation nav = (Navigation) request.getSession().getAttribute(Navigation.class.getName() + "." + getId());
        return nav != null ? nav : new Navigation();
    }

    private void store(HttpServletRequest request, Navigation nav)
    {
        HttpSession session = request.getSession();
        session.setAttribute(Navigation.class.getName() + "." + getId(), nav);
    }

    /**
     * A window's navigational state, and what its last action left for the next render.
     */
    static class Navigation implements Serializable
    {
        private static final long serialVersionUID = 1L;

        String mode = PortletMode.VIEW.toString();
        String state = WindowState.NORMAL.toString();
        String renderParameters = "";
        transient Map<String, Object> requestAttributes;
        transient Throwable actionFailure;

        /** Takes a new mode and window state from the request, where it names them. */
        void apply(HttpServletRequest request)
        {
            if (request.getParameter(PortalUrlRewriter.MODE) != null)
                mode = request.getParameter(PortalUrlRewriter.MODE);
            if (request.getParameter(PortalUrlRewriter.STATE) != null)
                state = request.getParameter(PortalUrlRewriter.STATE);
        }
    }
}
