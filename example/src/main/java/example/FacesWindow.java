package example;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.beehive.netui.core.urls.MutableURI;
import org.apache.beehive.netui.core.urls.URLRewriter;
import org.apache.beehive.netui.core.urls.URLType;

import com.bea.portlet.adapter.faces.FacesAdapterFactory;
import com.bea.portlet.adapter.faces.FacesContentStub;
import com.bea.portlet.adapter.faces.FacesRequest;
import com.bea.portlet.adapter.faces.FacesResponse;

/**
 * A portal window whose content is a JSF view, run through the faces adapter the way a portal runs
 * it: for each request a stub made with a URL rewriter, then the action phase through
 * processAction and the render phase through render. The window's id is its scope key; the
 * rewriter turns the view's action URLs into portal URLs that name the window.
 */
public class FacesWindow implements PortalServlet.Window
{
    private final String id;
    private final String title;
    private final String viewId;

    public FacesWindow(String id, String title, String viewId)
    {
        this.id = id;
        this.title = title;
        this.viewId = viewId;
    }

    public String getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    /** True when the portal request is an action on this window. */
    public boolean isActionFor(HttpServletRequest request)
    {
        return id.equals(request.getParameter(PortalUrlRewriter.WINDOW));
    }

    /**
     * The action phase. Returns where the browser goes next: the redirect the view recorded, else
     * the portal page, which then renders.
     */
    public String processAction(ServletContext context, HttpServletRequest request, HttpServletResponse response)
        throws IOException
    {
        String portal = PortalServlet.portalPath(request);
        FacesContentStub stub = FacesAdapterFactory.getFacesContentStub(new PortalURLRewriter(portal));
        FacesRequest facesRequest = stub.getFacesRequest(request, viewId, id, false);
        FacesResponse facesResponse = stub.getFacesResponse(context, facesRequest, response);
        stub.processAction(context, facesRequest, facesResponse, null);
        return facesResponse.getRedirectURL() != null ? facesResponse.getRedirectURL() : portal;
    }

    /** The render phase: returns the window's markup. */
    public String render(ServletContext context, HttpServletRequest request, HttpServletResponse response)
        throws IOException
    {
        String portal = PortalServlet.portalPath(request);
        FacesContentStub stub = FacesAdapterFactory.getFacesContentStub(new PortalURLRewriter(portal));
        PortalServlet.BufferedResponse buffer = new PortalServlet.BufferedResponse(response);
        FacesRequest facesRequest = stub.getFacesRequest(request, viewId, id, false);
        stub.render(context, facesRequest, stub.getFacesResponse(context, facesRequest, buffer));
        return buffer.getText();
    }

    /**
     * Action URLs of the view become the portal's URL for an action on this window (the view's
     * own query parameters kept); other URLs stay. Names written by the view get the window's id.
     */
    private final class PortalURLRewriter extends URLRewriter
    {
        private final String portal;

        PortalURLRewriter(String portal)
        {
            this.portal = portal;
        }

        public String getNamePrefix(ServletContext servletContext, ServletRequest request, String name)
        {
            return id;
        }

        public void rewriteURL(ServletContext servletContext, ServletRequest request, ServletResponse response,
                               MutableURI uri, URLType type, boolean needsToBeSecure)
        {
            if (type == URLType.ACTION) {
                uri.setPath(portal);
                uri.addParameter(PortalUrlRewriter.WINDOW, id, false);
            }
        }
    }
}
