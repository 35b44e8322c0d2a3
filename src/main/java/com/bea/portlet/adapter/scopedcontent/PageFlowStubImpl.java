/*
 * Runs a Beehive page flow controller for a portlet's scoped request. processAction and render
 * each create a fresh ResponseState and fill it through the inherited processActionInternal and
 * renderInternal, while the protected overrides supply the page-flow steps for that shared
 * support: resolver setup, module lookup, null-action handling, URL rewriter registration,
 * page-flow switching and refresh. The resolver field is set by initActionResolver and read by
 * doRefreshCallback, so a refresh relies on that field having been filled on the same instance. A
 * session attribute keyed by the scope key records which page flow each portlet last ran, so
 * switching flows discards the old stack.
 */
package com.bea.portlet.adapter.scopedcontent;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.beehive.netui.core.urls.TemplatedURLFormatter;
import org.apache.beehive.netui.core.urls.URLRewriter;
import org.apache.beehive.netui.core.urls.URLRewriterService;
import org.apache.beehive.netui.pageflow.ActionResolver;
import org.apache.beehive.netui.pageflow.FlowControllerFactory;
import org.apache.beehive.netui.pageflow.PageFlowController;
import org.apache.beehive.netui.pageflow.PageFlowStack;
import org.apache.beehive.netui.pageflow.PageFlowUtils;
import org.apache.beehive.netui.pageflow.RequestContext;
import org.apache.beehive.netui.pageflow.internal.InternalUtils;
import org.apache.beehive.netui.pageflow.scoping.ScopedRequest;
import org.apache.beehive.netui.pageflow.scoping.ScopedResponse;
import org.apache.beehive.netui.pageflow.scoping.ScopedServletUtils;
import org.apache.struts.action.ActionForm;

class PageFlowStubImpl extends ScopedContentCommonSupport implements ScopedContentStub {

    /**
     * Combined with the scope key, this names a session attribute, so each user's page-flow URI
     * is compared with that user's own page-flow stack.
     */
    private static final String ORIGINAL_URI = "_jpf._portlet.originaluri";
    /**
     * Read from the outer request. Boolean.parseBoolean treats anything but "true" (ignoring case)
     * as false, so "no" or an empty value also forces a new resolver.
     */
    private static final String LOADSTATE_PARAM = "_nfls";
    private URLRewriter urlRewriterInstance;
    private TemplatedURLFormatter templatedUrlFormatterInstance;
    /**
     * Holds the last resolver found or created by initActionResolver.
     */
    private ActionResolver resolver;

    PageFlowStubImpl(URLRewriter urlRewriterInstance, TemplatedURLFormatter templatedUrlFormatterInstance) {

        this.urlRewriterInstance = urlRewriterInstance;
        this.templatedUrlFormatterInstance = templatedUrlFormatterInstance;
    }

    /**
     * Leaves the templated formatter null, so registration and unregistration skip it.
     */
    PageFlowStubImpl(URLRewriter urlRewriterInstance) {

        this.urlRewriterInstance = urlRewriterInstance;
    }

    // Remember the page flow uri per scope key; if a different page flow was stored before,
    // drop the current action resolver and destroy the old page flow stack.
    private void ensureUptodatePageflow(ServletContext servletContext, ScopedRequest request, String scopeKey, String uri) {
        // For example, scope key "p1" gives the attribute "p1_jpf._portlet.originaluri".
        String nameForOriginalUri = scopeKey + ORIGINAL_URI;
        String originalUri = (String) request.getSession().getAttribute(nameForOriginalUri);

        if (originalUri == null) {

            // The first URI seen is only recorded; no stack is destroyed.
            request.getSession().setAttribute(nameForOriginalUri, uri);

        } else if (!originalUri.equals(uri)) {

            // The current resolver is cleared before the old stack is destroyed, and only then is
            // the new URI recorded.
            InternalUtils.setCurrentActionResolver(null, request, servletContext);
            PageFlowStack.get(request, servletContext).destroy(request);
            request.getSession().setAttribute(nameForOriginalUri, uri);
        }
    }

    public ResponseState processAction(HttpServletRequest request, HttpServletResponse response,
            ServletContext servletContext, RequestState state, boolean avoidErrorResponse)
            throws NoResolverException, ActionLookupFailedException, ActionException {

        if (debug.ON) {
            debug.out("PageFlow: " + state.getUri());
            debug.out("Action: " + state.getAction());
        }

        // This ResponseState starts empty and is filled by processActionInternal.
        ResponseState rstate = new ResponseState();

        processActionInternal(request, response, servletContext, state, rstate, avoidErrorResponse);
        return rstate;
    }

    public ResponseState render(HttpServletRequest request, HttpServletResponse response,
            ServletContext servletContext, RequestState state, boolean performedAction,
            ActionForm form, boolean writeMarkup, boolean avoidErrorResponse) throws NoResolverException, ActionException,
            ActionLookupFailedException, IOException, ServletException {

        if (debug.ON) {
            debug.out("In-progress URI: " + state.getCurrentContentUri());
            debug.out("PageFlow URI: " + state.getUri());
        }

        ResponseState rstate = new ResponseState();
        renderInternal(request, response, servletContext, state, rstate, performedAction, form, writeMarkup, avoidErrorResponse);
        return rstate;
    }

    public String getModulePath(HttpServletRequest req, ServletContext servletContext) {

        // The request must be, or wrap, a ScopedRequest; the message names the class that failed.
        assert ScopedServletUtils.unwrapRequest(req) != null : req.getClass().getName();

        PageFlowController currentPageFlow = PageFlowUtils.getCurrentPageFlow(req, servletContext);

        // Prefers the current page flow's module path and otherwise derives one from the request.
        String moduleString = currentPageFlow != null ? currentPageFlow.getModulePath() : PageFlowUtils.getModulePath(req);

        // The trailing slash lets callers append a bare action name, so "/cart" becomes "/cart/".
        return moduleString + "/";
    }

    @Override
    protected void initActionResolver(RequestState state, ServletContext servletContext, ScopedRequest sreq, ScopedResponse sresponse)
            throws NoResolverException {

        String uri = state.getUri();

        // A null or empty page flow URI cannot name a controller class.
        if (uri == null || uri.equals("")) {
            throw new NoResolverException("");
        }

        String pageFlow = PageFlowUtils.getPageFlowClassName(uri);

        InternalUtils.setServletContext(sreq, servletContext);

        // An existing resolver is reused, and the reused or newly created resolver is then
        // reinitialised with this scoped request and response.
        resolver = PageFlowUtils.getCurrentActionResolver(sreq, servletContext);
        String loadState = sreq.getOuterRequest().getParameter(LOADSTATE_PARAM);

        // a load-state parameter of false forces a new resolver to be created
        if (resolver != null && loadState != null && !Boolean.parseBoolean(loadState)) {
            resolver = null;
        }

        if (resolver == null) {
            try {
                // Creation errors are only logged, and the null resolver that remains is turned
                // into a NoResolverException below.
                resolver = FlowControllerFactory.get(servletContext).createPageFlow(new RequestContext(sreq, sresponse), pageFlow);
            } catch (Exception e) {
                if (debug.ON) {
                    debug.out("Unable to create page flow " + pageFlow);
                    debug.out(e);
                }
            }

            if (debug.ON) {
                debug.out("[handlepostback - " + state.getScopeKey() + "] created new resolver: " + System.identityHashCode(resolver));
            }

            if (resolver == null) {
                throw new NoResolverException(state.getUri());
            }
        } else {
            if (debug.ON) {
                debug.out("[handlepostback - " + state.getScopeKey() + "] old resolver: " + System.identityHashCode(resolver));
            }
        }

        ((PageFlowController) resolver).reinitialize(sreq, sresponse, servletContext);

        if (debug.isOn()) {
            debug.out("portletId: " + state.getScopeKey() + " == page flow was retrieved: " + resolver.toString());
        }
    }

    @Override
    protected String resolveModule(ServletContext servletContext, ScopedRequest sreq) {

        String moduleString = null;

        // Returns null when no resolver is current.
        ActionResolver currentResolver = PageFlowUtils.getCurrentActionResolver(sreq, servletContext);

        if (currentResolver != null) {
            moduleString = currentResolver.getModulePath();
        }
        return moduleString;
    }

    @Override
    protected void handleNullActionResult(RequestState state, boolean preRender, boolean raiseRefreshAction)
            throws ActionLookupFailedException {
        // Throws only during pre-render, and only when no refresh action will be raised: preRender
        // true, raiseRefreshAction true and refresh action "r" returns quietly, while the same
        // with raiseRefreshAction false throws.
        if (preRender && (!raiseRefreshAction || state.getRefreshAction() == null)) {
            if (debug.isOn()) {
                debug.out("portletId: " + state.getScopeKey() + " == Could not retrieve action.");
            }
            throw new ActionLookupFailedException(state.getUri(), state.getAction());
        }
    }

    @Override
    protected void registerURLRewriter(HttpServletRequest request) {
        // Clearing every rewriter first leaves this stub's rewriter as the only one registered on
        // the request.
        URLRewriterService.unregisterAllURLRewriters(request);
        URLRewriterService.registerURLRewriter(request, urlRewriterInstance);

        if (templatedUrlFormatterInstance != null) {
            URLRewriterService.registerTemplatedURLFormatter(request, templatedUrlFormatterInstance);
        }
    }

    @Override
    protected void unregisterURLRewriter(HttpServletRequest request) {

        // Removal runs in the reverse order of registration.
        if (templatedUrlFormatterInstance != null) {
            URLRewriterService.unregisterTemplatedURLFormatter(request);
        }
        URLRewriterService.unregisterURLRewriter(request, urlRewriterInstance);
    }

    @Override
    protected void initExecuteAction(ServletContext servletContext, ScopedRequest sreq, ScopedResponse sresponse, RequestState state) {
        // Called before the action runs, so a changed page flow URI resets the stack before the
        // resolver is used.
        ensureUptodatePageflow(servletContext, sreq, state.getScopeKey(), state.getUri());
    }

    @Override
    protected void doRefreshCallback(RequestState state, ScopedRequest sreq, ScopedResponse sresponse, ServletContext servletContext, boolean restoreRequest) throws IOException, ServletException {
        super.doRefreshCallback(state, sreq, sresponse, servletContext, restoreRequest);
        // The shared refresh runs first, then the resolver from the latest initActionResolver call
        // is refreshed.
        resolver.refresh(sreq, sresponse);
    }
}
