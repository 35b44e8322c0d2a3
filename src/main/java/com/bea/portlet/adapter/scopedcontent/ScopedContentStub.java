package com.bea.portlet.adapter.scopedcontent;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.beehive.netui.pageflow.scoping.ScopedRequest;
import org.apache.struts.action.ActionForm;

/**
 * What the portal calls to run scoped content (a Struts action and its pages) in a window: the
 * action phase through processAction, the render phase through render.
 */
public interface ScopedContentStub {

    /**
     * Runs the request state's action in the window's scope. The returned state holds the
     * content URI the action forwarded to, or the redirect it asked for.
     */
    ResponseState processAction(HttpServletRequest httpRequest, HttpServletResponse httpResponse,
            ServletContext servletContext, RequestState requestState, boolean avoidErrorResponse)
            throws NoResolverException, ActionLookupFailedException, ActionException;

    /**
     * Renders the request state's current content URI into the response (running the action
     * first when there is no current content), unless doWriteMarkup is false.
     */
    ResponseState render(HttpServletRequest httpRequest, HttpServletResponse httpResponse,
            ServletContext servletContext, RequestState requestState, boolean performedAction,
            ActionForm actionForm, boolean doWriteMarkup, boolean avoidErrorResponse)
            throws NoResolverException, ActionLookupFailedException, ActionException, ServletException,
            IOException;

    /** The module path of the (scoped) request, ending with "/". */
    String getModulePath(HttpServletRequest request, ServletContext servletContext);

    /** The window's scoped request over the outer request. */
    ScopedRequest getScopedRequest(HttpServletRequest httpRequest, ServletContext servletContext,
            Object scopeKey, String uri);
}
