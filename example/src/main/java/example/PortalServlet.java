package example;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.portlet.PortletMode;
import javax.portlet.WindowState;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import com.bea.netuix.servlets.services.CommonWebappServicesFactory;
import com.bea.portlet.container.AppContainer;
import com.bea.portlet.context.PortletInfo;

/**
 * The example portal's page (/portal): checks the portlet application for changed descriptors, as
 * the portal does on each request, then shows each window: for a deployed portlet its name, title,
 * and the modes and window states it supports per markup type, links to change them, and its
 * markup rendered through the AppContainer. An action on a window is processed first.
 */
public class PortalServlet extends HttpServlet
{
    protected AppContainer getContainer()
    {
        return AppContainer.getAppContainer(getServletContext());
    }

    protected String getWebAppName()
    {
        return CommonWebappServicesFactory.getCommonServices().getWebAppName(getServletContext());
    }

    /**
     * A window of the portal page. A window kind implements this and is added in getWindows.
     */
    public interface Window
    {
        String getId();

        /** The title after render. */
        String getTitle();

        /** True when the request is an action on this window. */
        boolean isActionFor(HttpServletRequest request);

        /** The action phase; returns the URL the browser goes to next. */
        String processAction(ServletContext context, HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException;

        /** The render phase; returns the window's markup. */
        String render(ServletContext context, HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException;
    }

    /** The portal page's path, where portal links lead. */
    public static String portalPath(HttpServletRequest request)
    {
        return request.getContextPath() + request.getServletPath();
    }

    /** Keeps a window's markup for the portal page, which sets the page's own content type. */
    static final class BufferedResponse extends HttpServletResponseWrapper
    {
        private final StringWriter text = new StringWriter();
        private final PrintWriter writer = new PrintWriter(text);

        BufferedResponse(HttpServletResponse response)
        {
            super(response);
        }

        public PrintWriter getWriter()
        {
            return writer;
        }

        public void setContentType(String type)
        {
        }

        public void flushBuffer()
        {
        }

        String getText()
        {
            writer.flush();
            return text.toString();
        }
    }

    /**
     * The windows of the page for this request: one per deployed portlet, by name, its instance id
     * the position on the page.
     */
    protected List<Window> getWindows(HttpServletRequest request) throws ServletException
    {
        AppContainer container = getContainer();
        PortletInfo[] portlets = container.getAllPortletInfo();
        Arrays.sort(portlets, new Comparator<PortletInfo>()
        {
            public int compare(PortletInfo a, PortletInfo b)
            {
                return a.getPortletName().compareTo(b.getPortletName());
            }
        });
        List<Window> windows = new ArrayList<Window>();
        for (PortletInfo portlet : portlets)
            windows.add(new PortletWindow(container, portlet, windows.size() + 1));
        windows.add(new FacesWindow("faces", "JSF Window", "/jsf/greeting.jsp"));
        windows.add(new StrutsWindow("struts_", "Struts Window", "/struts/begin.do", "begin"));
        return windows;
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        doGet(request, response);
    }

    /**
     * An action on a window runs first and is followed by a redirect to where it leads; any other
     * request renders every window into the page.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        getContainer().ensureRedeploy(getWebAppName());
        request.getSession(true);
        List<Window> windows = getWindows(request);
        for (Window window : windows) {
            if (window instanceof PortletWindow && ((PortletWindow) window).isResourceFor(request)) {
                ((PortletWindow) window).serveResource(request, response);
                return;
            }
            if (window.isActionFor(request)) {
                String next = window.processAction(getServletContext(), request, response);
                deliverEvents(windows, request, response);
                response.sendRedirect(next);
                return;
            }
        }
        StringWriter page = new StringWriter();
        PrintWriter out = new PrintWriter(page);
        out.println("<html><head><title>Example portal</title></head><body>");
        out.println("<h1>Example portal</h1>");
        if (getContainer().getAllPortletInfo().length == 0)
            out.println("<p class=\"empty\">No portlets deployed.</p>");
        for (Window window : windows)
            writeWindow(out, window, window.render(getServletContext(), request, response), request);
        out.println("</body></html>");
        out.flush();
        response.setContentType("text/html; charset=UTF-8");
        response.getWriter().print(page);
    }

    /**
     * Delivers each event the action raised, before the page renders, to every portlet window
     * whose portlet declares it as a processing event.
     */
    @SuppressWarnings("unchecked")
    protected void deliverEvents(List<Window> windows, HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        List<com.bea.portlet.context.ContainerActionResponse.EventData> events =
            (List<com.bea.portlet.context.ContainerActionResponse.EventData>) request.getAttribute(PortletWindow.RAISED_EVENTS);
        for (int i = 0; events != null && i < events.size(); i++) {
            PortalEvent event = new PortalEvent(events.get(i).getName(), events.get(i).getPayload());
            for (Window window : windows) {
                if (window instanceof PortletWindow && Arrays.asList(
                        ((PortletWindow) window).getPortletInfo().getSupportedProcessingEvents()).contains(event.getQName()))
                    ((PortletWindow) window).processEvent(request, response, event);
            }
        }
    }

    /**
     * A window on the page: a portlet's listing, then its title, mode and state links and markup.
     */
    protected void writeWindow(PrintWriter out, Window window, String markup, HttpServletRequest request)
    {
        out.println("<div class=\"window\" id=\"window-" + escape(window.getId()) + "\">");
        if (window instanceof PortletWindow) {
            PortletInfo portlet = ((PortletWindow) window).getPortletInfo();
            writePortlet(out, portlet);
            String link = portalPath(request) + "?" + PortalUrlRewriter.WINDOW + "=" + escape(window.getId()) + "&amp;";
            out.print("<p class=\"links\">");
            for (Object mode : portlet.getSupportedModes("text/html"))
                out.print("<a class=\"mode\" href=\"" + link + PortalUrlRewriter.MODE + "=" + mode + "\">" + mode + "</a> ");
            for (Object state : portlet.getSupportedStates("text/html"))
                out.print("<a class=\"state\" href=\"" + link + PortalUrlRewriter.STATE + "=" + state + "\">" + state + "</a> ");
            out.println("</p>");
        }
        out.println("<h3 class=\"window-title\">" + escape(window.getTitle()) + "</h3>");
        out.println("<div class=\"window-content\">" + markup + "</div>");
        out.println("</div>");
    }

    protected void writePortlet(PrintWriter out, PortletInfo portlet)
    {
        out.println("<div class=\"portlet\" id=\"" + escape(portlet.getPortletName()) + "\">");
        out.println("<h2 class=\"title\">" + escape(portlet.getTitle()) + "</h2>");
        out.println("<p class=\"name\">" + escape(portlet.getPortletName()) + "</p>");
        for (String mimeType : portlet.getSupportedMimeTypes()) {
            out.println("<p class=\"modes\">" + escape(mimeType) + " modes: " + join(portlet.getSupportedModes(mimeType)) + "</p>");
            out.println("<p class=\"states\">" + escape(mimeType) + " states: " + join(portlet.getSupportedStates(mimeType)) + "</p>");
        }
        out.println("</div>");
    }

    private static String join(Object[] values)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; values != null && i < values.length; i++)
            sb.append(i > 0 ? ", " : "").append(escape(String.valueOf(values[i])));
        return sb.toString();
    }

    protected static String escape(String s)
    {
        if (s == null)
            return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
