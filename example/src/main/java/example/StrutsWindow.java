package example;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.beehive.netui.pageflow.scoping.ScopedServletUtils;

import com.bea.portlet.adapter.scopedcontent.ActionException;
import com.bea.portlet.adapter.scopedcontent.ActionLookupFailedException;
import com.bea.portlet.adapter.scopedcontent.NoResolverException;
import com.bea.portlet.adapter.scopedcontent.RequestState;
import com.bea.portlet.adapter.scopedcontent.ResponseState;
import com.bea.portlet.adapter.scopedcontent.StrutsStubImpl;
import com.bea.struts.adapter.util.rewriter.StrutsURLRewriter;

/**
 * A portal window whose content is a Struts action, run through the Struts scoped-content stub the
 * way a portal runs it. The action phase fills a RequestState with the window's content URI, the
 * requested action and its scope keys, calls processAction and keeps the returned current content
 * URI (in the session); the render phase calls render with it. An action is followed by a
 * redirect to the portal page (see PortalServlet), so the render restores the request attributes
 * the action set (PersistedRequestAttributes, session strategy). The window's id is its scope key:
 * the rewriter turns the pages' action URLs into portal URLs carrying the action in the scoped
 * parameter id + "_actionOverride", and their field names into scoped names.
 */
public class StrutsWindow implements PortalServlet.Window
{
    private static final String ACTION_PARAM = "_actionOverride";
    private static final String DESKTOP = "example";

    private final String id;
    private final String title;
    private final String contentUri;
    private final String beginAction;

    /**
     * contentUri: the context-relative URI of the window's content, e.g. "/struts/begin.do";
     * beginAction: the action run when the window has no current content yet.
     */
    public StrutsWindow(String id, String title, String contentUri, String beginAction)
    {
        this.id = id;
        this.title = title;
        this.contentUri = contentUri;
        this.beginAction = beginAction;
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
        return request.getParameter(ScopedServletUtils.getScopedName(ACTION_PARAM, id)) != null;
    }

    /**
     * The action phase. Returns where the browser goes next: the redirect the action asked for,
     * else the portal page. A failure is kept for the window's next render, which shows it.
     */
    public String processAction(ServletContext context, HttpServletRequest request, HttpServletResponse response)
    {
        RequestState state = requestState(request);
        state.setAction(request.getParameter(ScopedServletUtils.getScopedName(ACTION_PARAM, id)));
        try {
            ResponseState result = stub(request).processAction(request, response, context, state, true);
            if (result.isRedirect())
                return result.getCurrentContentUri();
            request.getSession().setAttribute(contentKey(), result.getCurrentContentUri());
        }
        catch (NoResolverException | ActionLookupFailedException | ActionException e) {
            request.getSession().setAttribute(errorKey(), e);
        }
        return PortalServlet.portalPath(request);
    }

    /** The render phase: returns the window's markup, or the failure of its last action. */
    public String render(ServletContext context, HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        HttpSession session = request.getSession();
        Exception error = (Exception) session.getAttribute(errorKey());
        session.removeAttribute(errorKey());
        if (error == null) {
            RequestState state = requestState(request);
            state.setAction(beginAction);
            PortalServlet.BufferedResponse buffer = new PortalServlet.BufferedResponse(response);
            try {
                ResponseState result = stub(request).render(request, buffer, context, state, false, null, true, true);
                session.setAttribute(contentKey(), result.getCurrentContentUri());
                return buffer.getText();
            }
            catch (NoResolverException | ActionLookupFailedException | ActionException e) {
                error = e;
            }
        }
        return "<p class=\"error\">" + PortalServlet.escape(error.toString()) + "</p>";
    }

    private RequestState requestState(HttpServletRequest request)
    {
        RequestState state = new RequestState();
        state.setUri(contentUri);
        state.setScopeKey(id);
        state.setDesktopScopeKey(DESKTOP);
        state.setCurrentContentUri((String) request.getSession().getAttribute(contentKey()));
        return state;
    }

    private StrutsStubImpl stub(HttpServletRequest request)
    {
        return new StrutsStubImpl(new PortalURLRewriter(PortalServlet.portalPath(request)));
    }

    private String contentKey()
    {
        return StrutsWindow.class.getName() + ".currentContentUri:" + id;
    }

    private String errorKey()
    {
        return StrutsWindow.class.getName() + ".error:" + id;
    }

    /**
     * Action URLs ("...do") become the portal's URL for that action on this window; names get the
     * window's scope.
     */
    private final class PortalURLRewriter extends StrutsURLRewriter
    {
        private final String portal;

        PortalURLRewriter(String portal)
        {
            this.portal = portal;
        }

        public String rewriteURL(ServletContext servletContext, ServletRequest request, ServletResponse response, String url)
        {
            String contextPath = ((HttpServletRequest) request).getContextPath();
            if (!url.endsWith(".do") || !url.startsWith(contextPath + "/"))
                return url;
            String action = url.substring(contextPath.length(), url.length() - ".do".length());
            try {
                return portal + "?" + ScopedServletUtils.getScopedName(ACTION_PARAM, id) + "=" + URLEncoder.encode(action, "UTF-8");
            }
            catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        public String rewriteName(ServletContext servletContext, ServletRequest request, String name)
        {
            return ScopedServletUtils.getScopedName(name, id);
        }
    }
}
