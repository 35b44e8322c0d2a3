package com.bea.portlet.adapter.scopedcontent;

import com.bea.portlet.adapter.scopedcontent.framework.InternalUtils;
import com.bea.portlet.adapter.scopedcontent.framework.PageFlowUtils;
import com.bea.struts.adapter.util.rewriter.StrutsURLRewriter;
import com.bea.struts.adapter.util.rewriter.StrutsURLRewriterService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.beehive.netui.pageflow.scoping.ScopedServletUtils;
import org.apache.struts.action.ActionForm;

/**
 * Struts version of the scoped content stub. The shared action and render flow is in
 * ScopedContentCommonSupport; this class adds the URL rewriter, module tracking and handling of an
 * action that could not be found.
 */
public class StrutsStubImpl
    extends ScopedContentCommonSupport
    implements ScopedContentStub
{
    // The URLRewriter to use for this ScopedContentStub
    private StrutsURLRewriter strutsUrlRewriterInstance;

    /**
     * This one rewriter instance is registered for every request this stub handles.
     */
    public StrutsStubImpl(StrutsURLRewriter strutsUrlRewriterInstance)
    {
            this.strutsUrlRewriterInstance = strutsUrlRewriterInstance;
    }


    /**
     * Implements {@link ScopedContentStub#processAction}.
     *
     * @see ScopedContentStub#processAction(javax.servlet.http.HttpServletRequest,javax.servlet.http.HttpServletResponse,javax.servlet.ServletContext,com.bea.portlet.adapter.scopedcontent.RequestState, boolean)
     * @see ScopedContentCommonSupport#processActionInternal(javax.servlet.http.HttpServletRequest,javax.servlet.http.HttpServletResponse,javax.servlet.ServletContext,com.bea.portlet.adapter.scopedcontent.RequestState,com.bea.portlet.adapter.scopedcontent.ResponseState, boolean)
     */
    public ResponseState processAction(HttpServletRequest httpRequest, HttpServletResponse httpResponse, ServletContext servletContext,
                                                        RequestState requestState, boolean avoidErrorResponse)
                       throws NoResolverException, ActionLookupFailedException, ActionException {

        if (debug.ON) {
            debug.out("PageFlow: " + requestState.getUri());
            debug.out("Action: " + requestState.getAction());
        }

        // Each call gets its own ResponseState. It starts with the request's module, so it still
        // names a module if processing never updates it.
        ResponseState responseState = new ResponseState();
        
        responseState.setUpdatedModule(requestState.getModule());

        // processActionInternal fills responseState in place, and that same object is returned.
        processActionInternal( httpRequest, httpResponse, servletContext, requestState, responseState, avoidErrorResponse);

        return responseState;
    }


    /**
     * Implements {@link ScopedContentStub#render}.
     *
     * @see ScopedContentStub#render(javax.servlet.http.HttpServletRequest,javax.servlet.http.HttpServletResponse,javax.servlet.ServletContext,RequestState,boolean,org.apache.struts.action.ActionForm, boolean,boolean)
     * @see ScopedContentCommonSupport#renderInternal(javax.servlet.http.HttpServletRequest,javax.servlet.http.HttpServletResponse,javax.servlet.ServletContext,RequestState,ResponseState,boolean,org.apache.struts.action.ActionForm, boolean,boolean)
     */
    public ResponseState render(HttpServletRequest httpRequest, HttpServletResponse httpResponse, ServletContext servletContext,
                                        RequestState requestState, boolean performedAction, ActionForm actionForm, boolean doWriteMarkup,
                                        boolean avoidErrorResponse)
                       throws NoResolverException, ActionLookupFailedException, ActionException, ServletException, IOException {

        if (debug.ON) {
            debug.out("In-progress URI: " + requestState.getCurrentContentUri());
            debug.out("PageFlow URI: " + requestState.getUri());
        }

        ResponseState responseState = new ResponseState();
        
        // The module is seeded for render just as for processAction.
        responseState.setUpdatedModule(requestState.getModule());

        renderInternal( httpRequest, httpResponse, servletContext, requestState, responseState, performedAction,
                                                                       actionForm, doWriteMarkup, avoidErrorResponse);

        return responseState;
    }


    /**
     * Implements {@link ScopedContentStub#getModulePath(javax.servlet.http.HttpServletRequest,javax.servlet.ServletContext)}.
     *
     * @see ScopedContentStub#getModulePath(javax.servlet.http.HttpServletRequest,javax.servlet.ServletContext)
     * @see com.bea.portlet.adapter.scopedcontent.framework.internal.PageFlowUtilsBeehiveDelegate#getModulePathInternal(javax.servlet.http.HttpServletRequest)
     */
    public String getModulePath(HttpServletRequest request, ServletContext servletContext) {
        // This check only runs when assertions are enabled. On failure its message is the request
        // wrapper's class name.
        assert (ScopedServletUtils.unwrapRequest(request) != null) : request.getClass().getName();
        // A slash is appended to the module path, e.g. "/admin" becomes "/admin/" and an empty
        // path becomes "/".
        return PageFlowUtils.getModulePath(request) + "/";
    }


    /**
     * Utility method to register the URL rewriter for a request using the
     * {@link StrutsURLRewriterService}
     * @param request The incoming HTTP Request
     *
     * @see com.bea.struts.adapter.util.rewriter.StrutsURLRewriterService#registerURLRewriter(javax.servlet.http.HttpServletRequest,com.bea.struts.adapter.util.rewriter.StrutsURLRewriter)
     */
    @Override
    protected void registerURLRewriter(HttpServletRequest request) {
        // This registers the rewriter against this request only. unregisterURLRewriter removes it
        // again.
        StrutsURLRewriterService.registerURLRewriter(request, strutsUrlRewriterInstance);
    }


    /**
     * Utility method to unregister the URL rewriter for a request using the
     * {@link StrutsURLRewriterService}
     * @param request The incoming HTTP Request
     *
     * @see com.bea.struts.adapter.util.rewriter.StrutsURLRewriterService#unregisterURLRewriter(javax.servlet.http.HttpServletRequest)
     */
    @Override
    protected void unregisterURLRewriter(HttpServletRequest request) {
        StrutsURLRewriterService.unregisterURLRewriter(request);
    }


    // -------------------------------------
    // *** Support methods and constants ***
    // -------------------------------------


    /**
     * Maybe throws an ActionLookupFailedException.
     *
     * @param requestState The Request state information
     * @param isPrerender  Tells us whether to do some different work because we are in pre-render
     * @throws ActionLookupFailedException If action couldn't be found
     */
    @Override
    protected void handleNullActionResult(RequestState requestState, boolean isPrerender, boolean isRefreshAction)
                   throws ActionLookupFailedException
    {
        // Outside pre-render a missing action always throws. In pre-render it throws unless this
        // is a refresh action and the request state holds a refresh action; only then is the null
        // result allowed.
        if (isPrerender) {
            if (!isRefreshAction || requestState.getRefreshAction() == null) {
                if (debug.isOn()) {
                    debug.out("portletId: " + requestState.getScopeKey() + " == Could not retrieve action.");
                }

                throw new ActionLookupFailedException(requestState.getUri(), requestState.getAction());
            }
        }
        else {
            throw new ActionLookupFailedException(requestState.getUri(), requestState.getAction());
        }
    }


    /**
     * After each action result, the response's module is worked out again from the content the
     * result points to.
     */
    @Override
    protected void postHandleActionResult( RequestState requestState, ResponseState responseState,
                                                                          HttpServletRequest request, ServletContext servletContext ) {
        updateModule( requestState, responseState, request, servletContext );
    }


    /**
     * Check to see if the current module path has changed and update it.
     *
     * @param requestState   The Request state information
     * @param responseState  The Response state information -- may be modified here
     * @param request        The Http request
     * @param servletContext The servlet context
     *
     * @see com.bea.portlet.adapter.scopedcontent.RequestState#getModule()
     * @see com.bea.portlet.adapter.scopedcontent.ResponseState#setUpdatedModule(String)
     */
    protected void updateModule( RequestState requestState, ResponseState responseState,
                                         HttpServletRequest request, ServletContext servletContext ) {
        // The module is looked up in this order: the result's content URI, then the request, then
        // both again after the prefixes are rebuilt. An empty string means nothing matched.
        String modulePath = InternalUtils.getModuleName( responseState.getCurrentContentUri(), servletContext );

        if ( ! modulePath.equals("") ) {
            // Got module from responseState.getCurrentContentUri() so let's set it
            responseState.setUpdatedModule( modulePath );
        }
        else {
            modulePath = InternalUtils.getModuleName( request, servletContext );

            if ( ! modulePath.equals("") ) {
                // Got module from request URI so let's set it
                responseState.setUpdatedModule( modulePath );
            }
            else {
                // No module found; re-register the module prefixes in the ServletContext and look again
                refreshModulePrefixes(servletContext);

                modulePath = InternalUtils.getModuleName( responseState.getCurrentContentUri(), servletContext );
                if ( modulePath.equals("") ) {
                    modulePath = InternalUtils.getModuleName( request, servletContext );
                }

                if ( ! modulePath.equals("") ) {
                    // Got module from content URI or request URI so let's set it
                    responseState.setUpdatedModule( modulePath );
                }
                else {
                    // Nothing matched even after the refresh, so the module the request started
                    // with is kept.
                    responseState.setUpdatedModule( requestState.getModule() );
                }
            }
        }
    }

    /**
     * Struts 1.1 and 1.2 keep the module prefix array under different context attribute names.
     * Both are written so either version finds it.
     */
    private static final String PREFIXES_KEY_1_1 = "org.apache.struts.util.PREFIXES";
    private static final String PREFIXES_KEY_1_2 = "org.apache.struts.globals.MODULE_PREFIXES";

    /**
     * Rebuilds the list of Struts module prefixes from the module attributes
     * in the ServletContext and stores it under both the Struts 1.1 and 1.2 keys.
     */
    private void refreshModulePrefixes(ServletContext ctx) {
        // Prefixes are taken from context attributes whose names start with the module key. For
        // example, "org.apache.struts.action.MODULE/admin" gives "/admin".
        ArrayList prefixList = new ArrayList();
        Enumeration keys = ctx.getAttributeNames();

        while (keys.hasMoreElements()) {
            // Servlet context attribute names are always Strings, so this cast holds.
            String key = (String)keys.nextElement();

             if (!key.startsWith("org.apache.struts.action.MODULE")) { continue; }

            String prefix = key.substring("org.apache.struts.action.MODULE".length());

            // The bare key has an empty suffix and stands for the default module, so it is not
            // listed.
            if (prefix.length() > 0)
                prefixList.add(prefix);
        }

        // If no module keys are found, an empty array is still stored under both keys, replacing
        // any earlier value.
        String[] prefixes = (String[])prefixList.toArray(new String[prefixList.size()]);
        ctx.setAttribute( PREFIXES_KEY_1_1, prefixes);
        ctx.setAttribute( PREFIXES_KEY_1_2, prefixes);
    }


}
