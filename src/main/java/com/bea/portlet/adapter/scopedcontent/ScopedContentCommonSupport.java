/*
 * Runs Struts and Beehive page flow actions and renders their content inside a per-portlet scoped
 * request, keeping request attributes from one request to the next. processActionInternal and
 * renderInternal each wrap the servlet request and response in scoped versions keyed by the
 * request state's scope key. They then register a URL rewriter, add listen scopes and run the
 * subclass hooks. Next they call executeAction, which builds the action path, runs a Struts lookup
 * and records the resulting content URI, redirect flag or headers in the ResponseState;
 * renderInternal then includes that content URI. In their finally blocks both methods unregister
 * the rewriter and persist the request attributes: Struts config objects are swapped for their
 * paths and plumbing attributes are taken out before persisting, then put back afterwards, and
 * postRestoreAttributes reverses the path swap when state is restored.
 */
package com.bea.portlet.adapter.scopedcontent;

import com.bea.p13n.util.debug.Debug;
import com.bea.portlet.adapter.scopedcontent.framework.ActionResult;
import com.bea.portlet.adapter.scopedcontent.framework.InternalUtils;
import com.bea.portlet.adapter.scopedcontent.framework.PageFlowUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.beehive.netui.pageflow.scoping.ScopedRequest;
import org.apache.beehive.netui.pageflow.scoping.ScopedResponse;
import org.apache.beehive.netui.pageflow.scoping.ScopedServletUtils;
import org.apache.struts.action.ActionForm;

/**
 * Abstract base whose subclasses must supply handleNullActionResult, registerURLRewriter and
 * unregisterURLRewriter; initExecuteAction, initActionResolver, resolveModule and
 * postHandleActionResult do nothing by default and may be overridden.
 */
public abstract class ScopedContentCommonSupport {

    /**
     * Shared by all instances; every log call is guarded by debug.ON or debug.isOn() so messages
     * are built only when debugging is on.
     */
    protected static final Debug debug = Debug.getInstance(ScopedContentCommonSupport.class);

    // Request attributes for persisting Struts mapping information
    private static final String PERSIST_MODULE_KEY = "PFC_MOD_KEY"; //$NON-NLS-1$
    /**
     * These two keys hold the module path and action mapping path strings in place of the Struts
     * objects while attributes are persisted; postRestoreAttributes reads them, rebuilds the
     * objects and removes the keys.
     */
    private static final String PERSIST_ACTION_MAPPING_KEY = "PFC_ACT_KEY"; //$NON-NLS-1$

    /**
     * Request attribute names under which Struts keeps the module config and the action mapping;
     * prePersistAttributes swaps them out for the path keys above.
     */
    private static final String STRUTS_MODULE_CONFIG_KEY = "org.apache.struts.action.MODULE"; //$NON-NLS-1$
    private static final String STRUTS_MAPPING_INSTANCE_KEY = "org.apache.struts.action.mapping.instance"; //$NON-NLS-1$

    /**
     * Together with the next two keys, removed before persisting and put back afterwards, so they
     * never enter the persisted set but stay visible to the rest of the request.
     */
    private static final String PORTLET_PREFS_KEY = "com.bea.portlet.default_preferences";

    private static final String PORTLET_ID_KEY = "com.bea.portlet.window.instance_id";

    private static final String ENTITLEMENT_HELPER_KEY = "com.bea.p13n.entitlements.common.entitlementHelper.entitlementRequest";

    // Attribute names used by the scoping utils
    private static final String BEA_PFRQ_FORWARDEDREQUESTCOUNT =
        "BEA_PFRQ:forwardedRequestCount";

    /**
     * Like the other scoping and Beehive keys below, removed by removeScopingUtilAttributes before
     * persisting and restored afterwards.
     */
    private static final String BEA_PFRQ_BUTTONFORWARD = "BEA_PFRQ:buttonForward";

    private static final String BEA_SSU_DECODEDURI = "BEA_SSU_decodedURI";

    private static final String BEA_PFRQ_PROCESSPOPULATECALLED =
        "BEA_PFRQ:processPopulateCalled";

    private static final String BEA_SSU_ORIGINALURI = "BEA_SSU_originalURI";

    private static final String BEA_PFU_ACTIONURI = "BEA_PFU_actionURI";

    private static final String BEEHIVE_VALIDATION_MESSAGES = "_defaultMsgs";

    private static final String BEEHIVE_SHARED_FLOW = "sharedFlow";

    private static final String BEEHIVE_FORWARDING_MODULE = "_netui:fwdModule";

    private static final String BEEHIVE_PAGEFLOW = "pageFlow";

    private static final String BEEHIVE_SERVLET_BEAN_CONTEXT =
        "org.apache.beehive.controls.runtime.servlet.ServletBeanContext";

    private static final String BEEHIVE_GLOBAL_APP = "globalApp";

    private static final String BEEHIVE_FAILOVER_ATTRS = "_netui:failoverAttrs";

    // special action name meaning that no action is run and the content path is taken
    // from the NULL_ACTION_PATH request parameter
    protected static final String NULL_ACTION = "NULL_ACTION"; //$NON-NLS-1$
    
    /**
     * Name of the request parameter read by handleActionOverride; "%2F" in its value is turned
     * back into "/".
     */
    protected static final String NULL_ACTION_PATH = "null_action_path"; //$NON-NLS-1$

    /**
     * Action phase: runs the requested action once with prerender off, so a forward result only
     * stores its URI in the ResponseState. With the NULL_ACTION override it returns before the try
     * block, so no action runs and the finally block that persists attributes is not reached.
     */
    protected void processActionInternal(final HttpServletRequest httpRequest,
            final HttpServletResponse httpResponse, final ServletContext servletContext,
            final RequestState requestState, final ResponseState responseState,
            final boolean avoidErrorResponse) throws NoResolverException,
            ActionLookupFailedException, ActionException {
        if (debug.ON) {
            debug.out("Struts module/Pageflow: " + requestState.getUri());
            debug.out("Action: " + requestState.getAction());
        }

        // For a refresh action, carry the current content uri over into the response state.
        if (requestState.getRefreshAction() != null) {
            responseState.setCurrentContentUri(requestState.getCurrentContentUri());
        }

        // Create the scoping utils.
        final ScopedRequest request =
            getScopedRequest(httpRequest, servletContext, requestState.getScopeKey(),
                requestState.getUri());

        // The desktop scope key goes on the scoped request before any action code runs;
        // renderInternal sets it the same way.
        request.setAttribute("BEA_SCCS_desktop_id", requestState.getDesktopScopeKey());

        // The scoped response is derived from the scoped request, so the request must be built
        // first.
        final ScopedResponse response = getScopedResponse(httpResponse, request);

        // Paired with unregisterURLRewriter in the finally block below, which runs even when the
        // action throws.
        registerURLRewriter(request);

        // special handling if the action was overridden to request a render instead
        if (handleActionOverride(servletContext, request, requestState, responseState)) {
            return;
        }

        // Checked only after the override test, so a NULL_ACTION request never sets this flag.
        if (avoidErrorResponse) {
            // Don't send an error response directly to the client.
            InternalUtils.setAvoidDirectResponseOutput(request);
        }

        try {
            // No-op hook by default; it runs before listeners and the resolver are set up.
            initExecuteAction(servletContext, request, response, requestState);

            // Set listenTo/sourcePortlet in the scoped request
            setupListeners(requestState.getListenTo(), request, requestState.getSourcePortletLabel());

            // Give subclasses the opportunity to do special handling.
            initActionResolver(requestState, servletContext, request, response);

            // Marks the scoped request active just before the lookup that uses it.
            request.setActiveRequest();

            // With prerender false and isRefreshAction false the default action is always used,
            // and a forward result makes executeAction return true after storing the in-progress
            // URI.
            executeAction(servletContext, request, response, requestState, responseState, false,
                false);
        } finally {
            // Runs on success and on any exception, so attributes are persisted even when the
            // lookup fails.
            unregisterURLRewriter(request);
            persistRequestAttributes(request, servletContext,
                requestState.getPersistedStateScopeKeyOverride(), requestState.getScopeKey(),
                requestState.getDesktopScopeKey(), requestState.getPersistenceStrategy());
        }
    }

    /**
     * Render phase: includes existing content or runs an action first. With a content URI and
     * performedAction, it only includes. With a content URI and no refresh action, it restores
     * persisted attributes and includes. With a content URI and a refresh action, it runs that
     * refresh action and then includes. With no content URI, it runs the default action and then
     * includes. When doWriteMarkup is false every step runs except the include.
     */
    public void renderInternal(final HttpServletRequest httpRequest,
            final HttpServletResponse httpResponse, final ServletContext servletContext,
            final RequestState requestState, final ResponseState responseState,
            final boolean performedAction, final ActionForm actionForm,
            final boolean doWriteMarkup, final boolean avoidErrorResponse) throws NoResolverException,
            ActionException, ActionLookupFailedException, ServletException, IOException {

        if (debug.ON) {
            debug.out("In-progress URI: " + requestState.getCurrentContentUri());
            debug.out("PageFlow URI: " + requestState.getUri());
        }

        // Scope on the in-progress URI if there is one, else on the page flow URI
        final ScopedRequest scopedRequest =
            getScopedRequest(httpRequest, servletContext, requestState.getScopeKey(), requestState
                .getCurrentContentUri() == null ? requestState.getUri() : requestState
                .getCurrentContentUri());

        // Same desktop key attribute as in the action phase, set on the request scoped to
        // whichever URI was chosen above.
        scopedRequest.setAttribute("BEA_SCCS_desktop_id", requestState.getDesktopScopeKey());

        final ScopedResponse scopedResponse = getScopedResponse(httpResponse, scopedRequest);

        // Set before the rewriter is registered here, unlike the action phase, but both happen
        // before any action code runs.
        if (avoidErrorResponse) {
            // Don't send an error response directly to the client.
            InternalUtils.setAvoidDirectResponseOutput(scopedRequest);
        }

        registerURLRewriter(scopedRequest);

        try {
            initExecuteAction(servletContext, scopedRequest, scopedResponse, requestState);

            setupListeners(requestState.getListenTo(), scopedRequest, requestState
                .getSourcePortletLabel());

            // Copied before the checks below, so the test on the response state's URI sees exactly
            // the request state's content URI.
            responseState.setCurrentContentUri(requestState.getCurrentContentUri());
            // A form passed in by the caller is forwarded only when non-null; executeAction may
            // also forward the request state's own form.
            if (actionForm != null) {
                InternalUtils.setForwardedFormBean(scopedRequest, actionForm);
            }

            // Without an action servlet, a missing resolver is tolerated.
            if (InternalUtils.getActionServlet(servletContext) != null) {
                initActionResolver(requestState, servletContext, scopedRequest, scopedResponse);
            } else {
                try {
                    initActionResolver(requestState, servletContext, scopedRequest, scopedResponse);
                } catch (final NoResolverException nre) {
                    // IGNORE
                }
            }

            // If there is a current content uri, render it directly unless a refresh
            // action has to be run; otherwise execute the action first.
            boolean isRefreshAction = false;

            // The refresh flag becomes true only when a content URI exists and a refresh action is
            // named; with no content URI the default action runs with the flag false.
            if (responseState.getCurrentContentUri() != null) {
                // The action phase already set the content, so it is included without restoring
                // persisted attributes.
                if (performedAction) {
                    if (doWriteMarkup) {
                        include(scopedRequest, responseState, httpResponse);
                    }
                    return;
                } else if (requestState.getRefreshAction() == null) {
                    // restore the persisted request state before rendering
                    doRefreshCallback(requestState, scopedRequest, scopedResponse, servletContext,
                        true);
                    if (doWriteMarkup) {
                        include(scopedRequest, responseState, httpResponse);
                    }
                    return;
                }
                // A content URI plus a refresh action: fall through and run the refresh action
                // with prerender on.
                isRefreshAction = true;
            }
            // ---- Execute the action
            executeAction(servletContext, scopedRequest, scopedResponse, requestState,
                responseState, true, isRefreshAction);

            // The include uses the response state's URI, which executeAction may have replaced
            // with the lookup's forward or redirect URI.
            if (doWriteMarkup) {
                include(scopedRequest, responseState, httpResponse);
            }
        } finally {
            // Unregisters and persists on every path, including the early returns above, since
            // they are inside the try block.
            unregisterURLRewriter(scopedRequest);
            persistRequestAttributes(scopedRequest, servletContext,
                requestState.getPersistedStateScopeKeyOverride(), requestState.getScopeKey(),
                requestState.getDesktopScopeKey(), requestState.getPersistenceStrategy());
        }
    }

    /**
     * Adds the source portlet first, then each listenTo label in order; either argument may be
     * null and is then skipped, and every list element is cast to String.
     */
    public void setupListeners(final ArrayList listenTo, final ScopedRequest request,
            final String sourcePortlet) {
        if (sourcePortlet != null) {
            request.addListenScope(sourcePortlet);
        }
        if (listenTo != null) {
            for (int i = 0; i < listenTo.size(); i++) {
                final String label = (String) listenTo.get(i);
                request.addListenScope(label);
            }
        }
    }

    /**
     * Makes the URI context relative before scoping. For example, with context path "/app",
     * "/flows/a.jpf" becomes "/app/flows/a.jpf", while "/app/flows/a.jpf" is left as is; a null
     * URI is passed through unchanged.
     */
    public ScopedRequest getScopedRequest(final HttpServletRequest httpRequest,
            final ServletContext servletContext, final Object scopeKey, String pageflowUri) {
        // pageflowUri may be pure relative; make it context relative.
        if (pageflowUri != null && !pageflowUri.startsWith(httpRequest.getContextPath())) {
            pageflowUri = httpRequest.getContextPath() + pageflowUri;
        }
        return ScopedServletUtils.getScopedRequest(httpRequest, pageflowUri, servletContext,
            scopeKey, true);
    }

    /**
     * Delegates to the scoping utilities, which build the response from the scoped request.
     */
    public ScopedResponse getScopedResponse(final HttpServletResponse httpResponse,
            final ScopedRequest scopedRequest) {
        return ScopedServletUtils.updateScopedResponse(httpResponse, scopedRequest);
    }

    /**
     * The only effect beyond logging is restoring persisted attributes and rebuilding the Struts
     * objects, and only when restoreRequest is true; with false just a debug message is written.
     */
    protected void doRefreshCallback(final RequestState requestState, final ScopedRequest request,
            final ScopedResponse response, final ServletContext context,
            final boolean restoreRequest) throws IOException, ServletException {
        if (restoreRequest) {
            if (debug.ON) {
                debug.out("== portlet id: [" + requestState.getScopeKey()
                    + "] restoring attributes and calling refresh.");
            }
            restoreRequestAttributes(request, response, context, requestState
                .getPersistedStateScopeKeyOverride(), requestState.getScopeKey(), requestState
                .getDesktopScopeKey(), requestState.getPersistenceStrategy());
        } else {
            if (debug.ON) {
                debug.out("== portlet id: [" + requestState.getScopeKey()
                    + "] NOT restoring attributes but calling refresh.");
            }
        }
    }

    /*
     * Replaces the Struts module config and action mapping in the request attributes
     * by their paths, and records and removes attributes that must not be persisted.
     * The removed attributes are returned so they can be put back after persisting.
     */
    protected Map<String, Object> prePersistAttributes(final ScopedRequest request,
            final ServletContext context) {
        // Keyed by attribute name; recordAndRemoveAttr adds only attributes that are non-null on
        // the request.
        final Map<String, Object> removedAttributes = new HashMap<String, Object>();

        final Object moduleConfig = request.getAttribute(STRUTS_MODULE_CONFIG_KEY);
        if (moduleConfig != null) {
            // The module path is stored under the persist key before the config object is removed,
            // so it is available to postRestoreAttributes.
            final String moduleURI = InternalUtils.getModulePathFromReqAttr(request);
            request.setAttribute(PERSIST_MODULE_KEY, moduleURI);
            if (debug.ON) {
                debug.out("setting PFC_MOD_KEY for "
                    + request.getAttribute(STRUTS_MODULE_CONFIG_KEY));
            }
            recordAndRemoveAttr(request, removedAttributes, STRUTS_MODULE_CONFIG_KEY);
            final Object strutsMappingInstance = request.getAttribute(STRUTS_MAPPING_INSTANCE_KEY);
            // The mapping instance is only swapped when a module config is present; a mapping
            // without a module config stays on the request and is persisted as is.
            if (strutsMappingInstance != null) {
                final String mappingPath = InternalUtils.getActionMappingPath(request);
                request.setAttribute(PERSIST_ACTION_MAPPING_KEY, mappingPath);
                if (debug.ON) {
                    debug.out("setting PFC_ACT_KEY for "
                        + request.getAttribute(STRUTS_MAPPING_INSTANCE_KEY));
                }
                recordAndRemoveAttr(request, removedAttributes, STRUTS_MAPPING_INSTANCE_KEY);
            }
        }
        // Plumbing attributes are removed whether or not Struts attributes were present.
        removeScopingUtilAttributes(request, removedAttributes);

        recordAndRemoveAttr(request, removedAttributes, PORTLET_PREFS_KEY);
        recordAndRemoveAttr(request, removedAttributes, PORTLET_ID_KEY);
        recordAndRemoveAttr(request, removedAttributes, ENTITLEMENT_HELPER_KEY);

        // The caller must hand this map to postPersistAttributes after persisting to put the
        // removed attributes back.
        return removedAttributes;
    }

    /*
     * Restore removed attributes after persisting
     */
    private void postPersistAttributes(final ScopedRequest request,
            final Map<String, Object> removedAttributes) {
        // Puts back every recorded attribute; the path keys set in prePersistAttributes are left
        // on the request.
        final Iterator<String> iter = removedAttributes.keySet().iterator();
        String attr;
        while (iter.hasNext()) {
            attr = iter.next();
            request.setAttribute(attr, removedAttributes.get(attr));
        }
    }

    /**
     * Each key is handled by recordAndRemoveAttr, so keys not present on the request are skipped
     * and nothing is recorded for them.
     */
    private void removeScopingUtilAttributes(final ScopedRequest request,
            final Map<String, Object> removedAttributes) {
        // Remove the attributes that belong to the plumbing of the scoping utils.
        recordAndRemoveAttr(request, removedAttributes, BEA_PFRQ_FORWARDEDREQUESTCOUNT);
        recordAndRemoveAttr(request, removedAttributes, BEA_PFRQ_BUTTONFORWARD);
        recordAndRemoveAttr(request, removedAttributes, BEA_SSU_DECODEDURI);
        recordAndRemoveAttr(request, removedAttributes, BEA_PFRQ_PROCESSPOPULATECALLED);
        recordAndRemoveAttr(request, removedAttributes, BEA_SSU_ORIGINALURI);
        recordAndRemoveAttr(request, removedAttributes, BEA_PFU_ACTIONURI);

        recordAndRemoveAttr(request, removedAttributes, BEEHIVE_VALIDATION_MESSAGES);
        recordAndRemoveAttr(request, removedAttributes, BEEHIVE_SHARED_FLOW);
        recordAndRemoveAttr(request, removedAttributes, BEEHIVE_FORWARDING_MODULE);
        recordAndRemoveAttr(request, removedAttributes, BEEHIVE_PAGEFLOW);
        recordAndRemoveAttr(request, removedAttributes, BEEHIVE_SERVLET_BEAN_CONTEXT);
        recordAndRemoveAttr(request, removedAttributes, BEEHIVE_GLOBAL_APP);

        // remove Beehive-only failover attributes
        recordAndRemoveAttr(request, removedAttributes, BEEHIVE_FAILOVER_ATTRS);
    }

    /*
     * Records a request attribute in a temp map and removes it from the request
     */
    private void recordAndRemoveAttr(final ScopedRequest request,
            final Map<String, Object> map, final String attrName) {
        // Null values are skipped, so the map holds only attributes that really were present and
        // restoring puts back only those.
        final Object value = request.getAttribute(attrName);
        if (value != null) {
            map.put(attrName, value);
            request.removeAttribute(attrName);
        }
    }

    /*
     * Re-adds the Struts module config and action mapping from the persisted paths
     * after restoring the request
     */
    protected void postRestoreAttributes(final ScopedRequest request,
            final HttpServletResponse response, final ServletContext context) throws IOException,
            ServletException {
        // ensureModuleConfig rebuilds the module config from the stored path; modulePath stays
        // null when no module key was persisted and is then passed as null to the mapping lookup
        // below.
        String modulePath = (String) request.getAttribute(PERSIST_MODULE_KEY);
        if (modulePath != null) {
            request.setAttribute(STRUTS_MODULE_CONFIG_KEY, InternalUtils.ensureModuleConfig(
                modulePath, context));
            request.removeAttribute(PERSIST_MODULE_KEY);
            if (debug.ON) {
                debug.out("key: " + STRUTS_MODULE_CONFIG_KEY + " value: "
                    + InternalUtils.getModuleConfig(modulePath, context));
            }
        }
        // The mapping is looked up by its stored path within the module restored above, then the
        // temporary key is removed.
        String mappingPath = (String) request.getAttribute(PERSIST_ACTION_MAPPING_KEY);
        if (mappingPath != null) {
            request.setAttribute(STRUTS_MAPPING_INSTANCE_KEY, InternalUtils.findActionConfig(
                mappingPath, modulePath, context));
            request.removeAttribute(PERSIST_ACTION_MAPPING_KEY);
            if (debug.ON) {
                debug.out("key: " + STRUTS_MAPPING_INSTANCE_KEY + " value: "
                    + InternalUtils.findActionConfig(mappingPath, modulePath, context));
            }
        }
    }

    // only ensures one separator.
    protected static StringBuilder appendEnsureSeparator(final StringBuilder buf,
            final String token) {
        // Joins with exactly one slash at the seam. For example, "/" plus "/app" gives "/app"
        // because the token's leading slash is dropped, and then "/app" plus "page.jsp" gives
        // "/app/page.jsp" because a slash is inserted. A null or empty token leaves buf unchanged,
        // and an empty buf takes the token as is.
        assert (buf != null);
        if (token != null && token.length() > 0) {
            if (buf.length() > 0 && buf.charAt(buf.length() - 1) != '/' && token.charAt(0) != '/') {
                buf.append("/");
            }
            if (buf.length() > 0 && buf.charAt(buf.length() - 1) == '/' && token.charAt(0) == '/') {
                buf.append(token.substring(1));
            } else {
                buf.append(token);
            }
        }
        return buf;
    }

    /**
     * No-op hook called at the start of both phases, before listeners and the resolver are set up.
     */
    protected void initExecuteAction(final ServletContext context, final ScopedRequest request,
            final ScopedResponse response, final RequestState requestState) {
    }

    /**
     * Returns true only for an action equal to NULL_ACTION. The content URI is taken from the
     * parameter, so "flows/page.jsp" becomes the URI and a missing parameter sets it to null. The
     * module is copied from the request state even when null.
     */
    protected boolean handleActionOverride(final ServletContext servletContext,
            final ScopedRequest request, final RequestState requestState,
            final ResponseState responseState) {
        String actionOverride = requestState.getAction();
        if (actionOverride != null && actionOverride.equals(NULL_ACTION)) {
            // take the content uri from the request parameter instead of running an action
            final String path = request.getParameter(NULL_ACTION_PATH);
            // getParameter() decodes the value; restore the encoded slashes. Without the parameter
            // no content uri is set.
            final String strutsPagePath = path == null ? null : path.replaceAll("%2F", "/");
            responseState.setCurrentContentUri(strutsPagePath);

            final String module = requestState.getModule();
            responseState.setUpdatedModule(module);
            return true;
        }
        return false;
    }

    /**
     * No-op hook; a NoResolverException it throws propagates, except in renderInternal when there
     * is no action servlet.
     */
    protected void initActionResolver(final RequestState requestState,
            final ServletContext servletContext, final ScopedRequest request,
            final ScopedResponse response) throws NoResolverException {
    }

    /**
     * Returning null makes executeAction infer the module from the request URI.
     */
    protected String resolveModule(final ServletContext servletContext, final ScopedRequest request) {
        return null;
    }

    /**
     * Returns true only when, with prerender false, the lookup forwarded; errors throw, and
     * redirects, null results and every prerender result return false.
     */
    protected boolean executeAction(final ServletContext servletContext,
            final ScopedRequest request, final ScopedResponse response,
            final RequestState requestState, final ResponseState responseState,
            final boolean prerender, final boolean isRefreshAction) throws ActionException,
            ActionLookupFailedException {

        String action;
        // The refresh action is chosen only when the caller asked for it and one is named;
        // otherwise the request's action is used.
        if (isRefreshAction && requestState.getRefreshAction() != null) {
            action = requestState.getRefreshAction();
            if (debug.isOn()) {
                debug.out("<><> portlet id: [" + requestState.getScopeKey()
                    + "] invoking refresh action: " + action);
            }
        } else {
            action = requestState.getAction();
            if (debug.isOn()) {
                debug.out("<><> portlet id: [" + requestState.getScopeKey()
                    + "] invoking default action: " + action);
            }
        }

        // Prepend the module only if the action is relative and not the null action.
        if (action != null && shouldAppendModule(action)) {
            // Module precedence is the explicit module, then resolveModule, then a path inferred
            // from the request URI. For example, with module "/flows/y" the action "go" becomes
            // "/flows/y/go". With no module, a request URI "/app/flows/x/Ctl.jpf" and context
            // "/app", the inferred path is "/flows/x/" and the action becomes "/flows/x/go".
            String module = requestState.getModule();
            if (module != null) {
                // module was explicitly set
                action = requestState.getModule() + "/" + action;
            } else if ((module = resolveModule(servletContext, request)) != null) {
                action = module + "/" + action;
            } else {
                // infer the module path from the request URI, relative to the context path
                final String requestURI = request.getRequestURI();
                final int indexOfLastSlash = requestURI.lastIndexOf("/");
                String inferredModulePath;
                // A URI with no slash gives an empty prefix before the context path length is
                // stripped.
                if (indexOfLastSlash < 0) {
                    inferredModulePath = "";
                } else {
                    inferredModulePath = requestURI.substring(0, indexOfLastSlash + 1);
                }
                inferredModulePath = inferredModulePath.substring(request.getContextPath().length());
                action = inferredModulePath + action;
            }
        }

        if (debug.isOn()) {
            debug.out("actionOverride (module+actionI): " + action);
        }

        // The request state's forwarded form is placed on the request before the lookup that may
        // use it.
        if (requestState.getForwardedForm() != null) {
            InternalUtils.setForwardedFormBean(request, requestState.getForwardedForm());
        }

        boolean restoreRequestState = true;
        ActionResult result = null;
        try {
            // Any action still relative gets a leading slash, so "go" is looked up as "/go".
            if (action != null && !action.startsWith("/")) {
                action = "/" + action;
            }
            // Any throwable from the lookup or the header copy is wrapped in
            // ActionLookupFailedException carrying the URI and the request's action name, even
            // when a refresh action ran; headers are copied only when the lookup succeeds.
            result = PageFlowUtils.strutsLookup(servletContext, request, response, action, null);
            responseState.setResponseHeaders(response.getHeaders());
        } catch (final Throwable e) {
            if (debug.ON) {
                debug.out(e);
            }
            throw new ActionLookupFailedException(requestState.getUri(), requestState.getAction(),
                e);
        }

        if (result != null) {
            // An error result throws with its status code; a redirect result is recorded by
            // handleActionResultRedirect and skips the forward handling.
            if (result.isError()) {
                throw new ActionException(requestState.getUri(), requestState.getAction(), result
                    .getStatusCode(), result.getStatusMessage());
            } else if (!handleActionResultRedirect(result, responseState)) {
                final String inProgressUri = result.getURI();
                // Action-phase forward: store the URI, run the post hook and return true without
                // the refresh callback.
                if (!prerender) {
                    // processAction with forward case handling
                    responseState.setCurrentContentUri(inProgressUri);
                    postHandleActionResult(requestState, responseState, request, servletContext);
                    return true;
                } else {
                    // render+forward case handling
                    if (isRefreshAction && requestState.getRefreshAction() != null) {
                        // A forwarding refresh action skips the attribute restore in the callback
                        // below; redirects and null results still restore.
                        restoreRequestState = false;
                    }
                    responseState.setCurrentContentUri(inProgressUri);
                    postHandleActionResult(requestState, responseState, request, servletContext);
                }
            }
        } else {
            // A null lookup result is left to the subclass, which may throw
            // ActionLookupFailedException.
            handleNullActionResult(requestState, prerender, isRefreshAction);
        }

        // Runs only for refresh actions, after the result is handled; any failure in the callback
        // becomes an ActionException that reuses the result's status code.
        if (isRefreshAction && requestState.getRefreshAction() != null) {
            try {
                // the request is not restored when the refresh action forwarded
                doRefreshCallback(requestState, request, response, servletContext,
                    restoreRequestState);
            } catch (final Throwable t) {
                throw new ActionException(requestState.getUri(), requestState.getAction(), result
                    .getStatusCode(), "exception while performing refresh callback");
            }
        }
        return false;
    }

    protected void postHandleActionResult(final RequestState requestState,
            final ResponseState responseState, final HttpServletRequest request, final ServletContext context) {
    }

    /**
     * Subclasses decide what a missing lookup result means for each phase and refresh case.
     */
    protected abstract void handleNullActionResult(RequestState requestState, boolean prerender,
            boolean isRefreshAction) throws ActionLookupFailedException;

    /**
     * On redirect, the redirect flag and target URI go into the response state and true stops the
     * caller's forward handling.
     */
    protected boolean handleActionResultRedirect(final ActionResult result, final ResponseState responseState) {
        if (result.isRedirect()) {
            responseState.setRedirect(true);
            responseState.setCurrentContentUri(result.getURI());
            return true;
        }
        return false;
    }

    /**
     * Called before action or render work starts; unregisterURLRewriter below is its counterpart
     * in the finally blocks.
     */
    protected abstract void registerURLRewriter(final HttpServletRequest httpRequest);

    protected abstract void unregisterURLRewriter(final HttpServletRequest httpRequest);

    /**
     * True for relative action names other than NULL_ACTION. For example, "begin" gets a module
     * prefix, while "/x/begin" and NULL_ACTION do not. Callers pass only non-null names.
     */
    protected boolean shouldAppendModule(final String actionOverride) {
        if (!actionOverride.equals(NULL_ACTION) && !actionOverride.startsWith("/")) {
            return true;
        }

        return false;
    }

    /**
     * The dispatcher is taken from the raw content URI before the request URI is rewritten to the
     * context-prefixed form. For example, context "/app" and content "flows/page.jsp" give
     * "/app/flows/page.jsp". Servlet and I/O exceptions are rethrown as they are, and any other
     * throwable is wrapped in a ServletException with it as the cause.
     */
    private void include(final ScopedRequest request, final ResponseState responseState,
            final HttpServletResponse httpResponse) throws ServletException, IOException {
        final RequestDispatcher rd =
            request.getRequestDispatcher(responseState.getCurrentContentUri());
        try {
            // Prepend any missing slash.
            StringBuilder buf = new StringBuilder("/");
            buf = appendEnsureSeparator(buf, request.getContextPath());
            buf = appendEnsureSeparator(buf, responseState.getCurrentContentUri());
            if (debug.ON) {
                debug.out("ScopedContentCommonSupport.include URI:  " + buf.toString());
            }
            request.setRequestURI(buf.toString());
            rd.include(request, httpResponse);
        } catch (final ServletException se) {
            if (debug.ON) {
                debug.out(se.getRootCause());
                debug.out(se);
            }
            throw se;
        } catch (final IOException ioe) {
            if (debug.ON) {
                debug.out(ioe);
            }
            throw ioe;
        } catch (final Throwable t) {
            if (debug.ON) {
                debug.out(t);
            }
            final ServletException se = new ServletException(t.getMessage());
            se.initCause(t);
            throw se;
        }
    }

    /**
     * The three steps must run in this order: strip and swap attributes, persist what remains,
     * then put back what was removed so the rest of the request still sees it.
     */
    protected void persistRequestAttributes(final ScopedRequest request,
            final ServletContext servletContext, final String persistedStateScopeKeyOverride,
            final String scopeKey, final String desktopScopeKey,
            final PersistedRequestAttributes.Strategy persistenceStrategy) {
        final Map<String, Object> removedAttributes = prePersistAttributes(request, servletContext);
        PersistedRequestAttributes.persistAttributes(request, persistedStateScopeKeyOverride,
            scopeKey, desktopScopeKey, persistenceStrategy);
        postPersistAttributes(request, removedAttributes);
    }

    /**
     * Attributes are restored first so the persisted path keys exist when postRestoreAttributes
     * rebuilds the Struts objects from them.
     */
    private void restoreRequestAttributes(final ScopedRequest request,
            final ScopedResponse response, final ServletContext context,
            final String persistedStateScopeKeyOverride, final String scopeKey,
            final String desktopScopeKey,
            final PersistedRequestAttributes.Strategy persistenceStrategy) throws IOException, ServletException {
        PersistedRequestAttributes.restoreAttributes(request, persistedStateScopeKeyOverride,
            scopeKey, desktopScopeKey, persistenceStrategy);
        postRestoreAttributes(request, response, context);
    }
}
