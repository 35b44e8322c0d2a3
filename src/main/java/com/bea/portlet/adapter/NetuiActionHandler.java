/*
 * Abstract base that runs a page-flow action on behalf of one portlet and records the outcome in a
 * shared NetuiActionHandlerContext. raiseScopedAction takes an explicit action or finds one in the
 * request parameters, builds a RequestState from the context, and passes it to the
 * ScopedContentStub's processAction. It then copies the response headers, any redirect and the new
 * content URI back into the context. All portlet state (id, URIs, listen-to labels, flags) is read
 * and written through the context by the final delegating accessors, so the handler keeps nothing
 * but that reference. The remaining public methods wrap requests and responses in scoped versions
 * for that portlet.
 */
package com.bea.portlet.adapter;

import com.bea.netuix.util.NetuixStatistics;
import com.bea.p13n.util.debug.Debug;
import com.bea.portlet.adapter.scopedcontent.ActionException;
import com.bea.portlet.adapter.scopedcontent.ActionLookupFailedException;
import com.bea.portlet.adapter.scopedcontent.NoResolverException;
import com.bea.portlet.adapter.scopedcontent.PersistedRequestAttributes;
import com.bea.portlet.adapter.scopedcontent.RequestState;
import com.bea.portlet.adapter.scopedcontent.ResponseState;
import com.bea.portlet.adapter.scopedcontent.ScopedContentStub;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.beehive.netui.pageflow.scoping.ScopedRequest;
import org.apache.beehive.netui.pageflow.scoping.ScopedResponse;
import org.apache.beehive.netui.pageflow.scoping.ScopedServletUtils;
import org.apache.struts.action.ActionForm;

public abstract class NetuiActionHandler {

    protected static Debug debug = Debug.getInstance(NetuiActionHandler.class);
    /**
     * Joined to a portlet label by ScopedServletUtils.getScopedName to form the name of the
     * request parameter that carries a requested action.
     */
    private static final String ACTION_OVERRIDE_PARAM_SUFFIX = "_actionOverride";
    protected final NetuiActionHandlerContext context;

    NetuiActionHandler(NetuiActionHandlerContext context) {
        this.context = context;
    }

    /**
     * Returns the caller's markupRendered unchanged when no action is found, and true once an
     * action has been processed; stub exceptions propagate.
     */
    public boolean raiseScopedAction(String action, String sourcePortletLabel, String desktopScopeKey,
            boolean markupRendered, boolean inHandlePostback, ActionForm forwardedForm,
            ServletContext servletContext, boolean formPopulated) throws NoResolverException,
            ActionLookupFailedException, ActionException, IOException {

        // if an action has been requested by this portlet, execute it
        if (action == null) {
            // A null action means none was forwarded, so the request parameters for this portlet
            // and its listen-to labels are searched.
            action = getRequestedAction(servletContext);
        }

        if (action == null) {
            return markupRendered;
        }

        // The flag is set before processing starts, so it stays set even if processAction throws.
        setPerformedAction(true);

        ScopedContentStub stub = getScopedContentStub();

        RequestState requestState = new RequestState();
        // The action is non-null here, so setupRequestState never falls back to the configured
        // action or "begin" on this path.
        setupRequestState(requestState, action, forwardedForm);
        requestState.setFormPopulated(formPopulated);
        requestState.setSourcePortletLabel(sourcePortletLabel);
        requestState.setDesktopScopeKey(desktopScopeKey);

        // start stays 0 when statistics are off, and in that case the elapsed time is never
        // computed.
        long start = 0;
        if (NetuixStatistics.DEBUG.ON) {
            start = System.nanoTime();
        }

        // The final false is passed as the stub's avoidErrorResponse argument.
        ResponseState responseState = stub.processAction(getHttpRequest(), getHttpResponse(),
                getServletContext(), requestState, false);

        if (NetuixStatistics.DEBUG.ON) {
            // Converts nanoseconds to seconds, for example 2,500,000 ns becomes 0.0025.
            double elapsed = (System.nanoTime() - start) / 1.0e9;
            NetuixStatistics.getInstance().scopedContentActionTimes.add(elapsed);
        }

        handlePostBackDataResponseState(responseState);

        // Outside postback handling, the URI just produced becomes the current content URI at
        // once; during postback it is only stored as the in-progress URI.
        if (!inHandlePostback) {
            setCurrentContentUri(getInProgressUri());
        }
        return true;
    }

    /**
     * Get the requested action, read from the action override parameter of this
     * portlet or, failing that, of the portlets it listens to.
     */
    private String getRequestedAction(ServletContext servletContext) throws ActionLookupFailedException {
        String action = null;

        if (debug.ON)
            debug.out("Current portlet: " + getPortletId());

        // Get the action for the current portlet

        String actionParam = ScopedServletUtils.getScopedName(ACTION_OVERRIDE_PARAM_SUFFIX, getPortletId());

        if (debug.ON)
            debug.out("Action param: " + actionParam);

        // The portlet's own parameter is checked first and wins over any listened-to portlet.
        action = getHttpRequest().getParameter(actionParam);

        if (debug.ON)
            debug.out("Requested action: " + action);

        // The listen-to labels are tried in list order, and the first label whose parameter is
        // present supplies the action.
        if (action == null) {

            // iterate over the list of components that are listened to

            ArrayList listenTo = getListenTo();

            if (listenTo != null) {
                Iterator i = listenTo.iterator();

                while (i.hasNext()) {
                    String listenToLabel = (String) i.next();

                    actionParam = ScopedServletUtils.getScopedName(
                            ACTION_OVERRIDE_PARAM_SUFFIX, listenToLabel);

                    if (debug.ON)
                        debug.out("Action param: " + actionParam);

                    action = getHttpRequest().getParameter(actionParam);

                    if (debug.ON)
                        debug.out("Requested action: " + action);

                    // if the action was found, we are done, break out of the loop
                    if (action != null) {
                        break;
                    }
                }
            }

            // Only an action taken from a listened-to portlet is rebased, as this portlet's module
            // path plus the last path segment; for example "/shop/checkout" with module path
            // "/cart/" becomes "/cart/checkout".
            if (action != null) {
                ScopedContentStub stub = getScopedContentStub();
                HttpServletRequest scopedRequest = getRequest(getHttpRequest(), getServletContext());
                action = stub.getModulePath(scopedRequest, servletContext)
                        + stripModule(action);
            }
        }

        if (action != null) {
            try {
                // The one-argument decode uses the platform default charset, and it runs after
                // stripModule, so an encoded "%2F" survives stripping and becomes '/' only here.
                action = URLDecoder.decode(action);
                // Because of the combination of unicode and HEX, URLDecode may throw exception.Therefore, we
                // catch it ,print debug info and rethow exception.
            } catch (IllegalArgumentException iae) {
                if (debug.ON) {
                    debug.out("Exception thrown when getting the requested action, " + action);
                    debug.out("Exception: " + iae.getMessage());
                }

                // A malformed escape surfaces to the caller as an action lookup failure for the
                // request URI rather than as an IllegalArgumentException.
                throw new ActionLookupFailedException(getHttpRequest().getRequestURI(), action);
            }
        }

        if (debug.ON) {
            debug.out("Action: " + action);
        }

        return action;
    }

    /**
     * Keeps the text after the last '/'. With no slash, lastIndexOf returns -1 and substring(0)
     * keeps the whole string: "a/b/c" gives "c", "c" stays "c", and "a/" gives "".
     */
    protected String stripModule(String action) {
        if (action != null) {
            int n = action.lastIndexOf('/');
            action = action.substring(n + 1);
        }
        return action;
    }

    /**
     * The action precedence is the given action, then the context's configured action, then
     * "begin". The scope key is always the portlet id.
     */
    public void setupRequestState(RequestState state, String action, ActionForm form) {
        state.setUri(getContentUri());
        state.setCurrentContentUri(getCurrentContentUri());
        state.setListenTo(getListenTo());
        if (action != null) {
            state.setAction(action);
        } else {
            // fall back to the configured action, then to "begin"
            action = getAction();
            if (action == null) {
                action = "begin";
            }
            state.setAction(action);
        }
        state.setRefreshAction(getRefreshAction());
        state.setScopeKey(getPortletId());
        state.setPersistenceStrategy(getPersistedRequestAttributesStrategy());
        state.setForwardedForm(form);
    }

    protected void handlePostBackDataResponseState(ResponseState state)
            throws IOException {

        // Headers are transferred before any redirect is issued.
        transferHeaders(state.getResponseHeaders());

        if (state.isRedirect()) {
            handleRedirect(state.getCurrentContentUri());
        }

        // The same URI that may have been redirected to is also recorded as in-progress.
        String inProgressContent = state.getCurrentContentUri();

        setInProgressUri(inProgressContent);

        if (debug.ON)
            debug.out("Content for the action: " + inProgressContent);
    }

    /**
     * Builds the scoped request from the context's request and servlet context, not from the
     * arguments.
     */
    public HttpServletRequest getRequest(HttpServletRequest request, ServletContext servletContext) {
        return getScopedRequest(request, servletContext);
    }

    public ScopedRequest getScopedRequest(HttpServletRequest request, ServletContext servletContext) {
        ScopedContentStub stub = getScopedContentStub();

        // The context path is prefixed to the content URI, for example "/app" + "/flow/Foo.jpf"
        // gives "/app/flow/Foo.jpf".
        String contentUri = getHttpRequest().getContextPath() + getContentUri();

        return stub.getScopedRequest(getHttpRequest(), getServletContext(), getPortletId(), contentUri);
    }

    public HttpServletRequest getUpdatedRequest(HttpServletRequest request, ServletContext servletContext) {
        // The cast holds because getRequest returns the ScopedRequest from getScopedRequest.
        ScopedRequest scopedRequest = (ScopedRequest) getRequest(request, servletContext);
        return context.getUpdatedRequest(request, scopedRequest, servletContext);
    }

    public HttpServletResponse getResponse(HttpServletResponse response, HttpServletRequest request) {
        // Precondition: request must be or wrap a ScopedRequest. The assert only runs with
        // assertions enabled.
        assert ScopedServletUtils.unwrapRequest(request) != null;
        // ScopedServletUtils.unwrapRequest finds the ScopedRequest inside any wrappers so the
        // response can be scoped to it.
        return ScopedServletUtils.updateScopedResponse(response, ScopedServletUtils.unwrapRequest(request));
    }

    public HttpServletResponse getUpdatedResponse(HttpServletResponse response, HttpServletRequest request) {
        ScopedResponse scopedResponse = (ScopedResponse) getResponse(response, request);
        return context.getUpdatedResponse(response, scopedResponse, request);
    }

    /**
     * From here on, each final accessor only forwards to the context, so subclasses read and
     * change portlet state through it alone.
     */
    protected final String getPortletId() {
        return context.getPortletId();
    }

    protected final HttpServletRequest getHttpRequest() {
        return context.getHttpRequest();
    }

    protected final HttpServletResponse getHttpResponse() {
        return context.getHttpResponse();
    }

    protected final ServletContext getServletContext() {
        return context.getServletContext();
    }

    protected final void setPerformedAction(boolean performedAction) {
        context.setPerformedAction(performedAction);
    }

    protected final ScopedContentStub getScopedContentStub() {
        return context.getScopedContentStub();
    }

    protected final void setCurrentContentUri(String uri) {
        context.setCurrentContentUri(uri);
    }

    protected final String getInProgressUri() {
        return context.getInProgressUri();
    }

    protected final String getContentUri() {
        return context.getContentUri();
    }

    protected final ArrayList getListenTo() {
        return context.getListenTo();
    }

    protected final String getCurrentContentUri() {
        return context.getCurrentContentUri();
    }

    protected final String getAction() {
        return context.getAction();
    }

    protected final String getRefreshAction() {
        return context.getRefreshAction();
    }

    protected final PersistedRequestAttributes.Strategy getPersistedRequestAttributesStrategy() {
        return context.getPersistedRequestAttributesStrategy();
    }

    protected final void transferHeaders(Map responseHeaders) {
        context.transferHeaders(responseHeaders);
    }

    protected final void handleRedirect(String currentContentUri) throws IOException {
        context.handleRedirect(currentContentUri);
    }

    protected final void setInProgressUri(String inProgressContent) {
        context.setInProgressUri(inProgressContent);
    }
}
