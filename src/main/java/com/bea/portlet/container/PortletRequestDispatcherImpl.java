/*
 * Adapts a servlet RequestDispatcher to portlet dispatching by wrapping the portlet request and
 * response in servlet wrappers, then calling include or forward on the servlet dispatcher. The
 * request and response pair decides the response wrapper: action and event pairs get a state-aware
 * wrapper, render and resource pairs get a MIME wrapper, and any other pairing is rejected.
 * Path-based dispatchers adjust the wrapped request for the target path and query before an
 * include and undo that afterwards; named dispatchers skip the step. Wrappers that were created
 * are cleaned up in a finally block after each dispatch attempt.
 */
package com.bea.portlet.container;

import com.bea.netuix.servlets.services.CommonWebappServicesFactory;
import com.bea.p13n.util.debug.Debug;
import com.bea.portlet.logging.IPortletContainerExceptionTextFormatter;
import com.bea.portlet.logging.PortletLoggerFactory;

import java.io.IOException;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.EventRequest;
import javax.portlet.EventResponse;
import javax.portlet.MimeResponse;
import javax.portlet.PortletException;
import javax.portlet.PortletRequest;
import javax.portlet.PortletRequestDispatcher;
import javax.portlet.PortletResponse;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.ResourceRequest;
import javax.portlet.ResourceResponse;
import javax.portlet.StateAwareResponse;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;

public class PortletRequestDispatcherImpl implements PortletRequestDispatcher {
    
    private static final Debug debug =Debug.getInstance(PortletRequestDispatcherImpl.class);
    private static final IPortletContainerExceptionTextFormatter formatter = PortletLoggerFactory.getContainerFormatter();

    private RequestDispatcher servletDispatcher;
    private String queryString = null;
    private String path = null;
    private boolean isNamedDispatcher=false;
    
    static final String IS_NAMED_DISPATCHER_REQ_ATTR= "_is.named.dispatcher";

    /**
     * A named dispatcher has no path or query string. The flag, set after delegating, makes
     * include skip the path fixup and tells each request wrapper it serves a named dispatch.
     */
    PortletRequestDispatcherImpl(RequestDispatcher servletDispatcher) {
        this(servletDispatcher, null, null);
        this.isNamedDispatcher=true;
    }


    /**
     * Path-based form. The path and query string are kept for the request wrapper and the include
     * fixup.
     */
    PortletRequestDispatcherImpl(RequestDispatcher servletDispatcher, String path, String queryString) {
        this.servletDispatcher = servletDispatcher;
        this.path = path;
        this.queryString = queryString;
    }

    public void include(PortletRequest request, PortletResponse response)
    throws PortletException, IOException {
        internalInclude(request, response);
    }

    /**
     * The render overload runs the same logic as the generic include.
     */
    public void include(RenderRequest request, RenderResponse response)
    throws PortletException, IOException {
        internalInclude(request, response);
    }
    
    private void internalInclude(PortletRequest request, PortletResponse response)
    throws PortletException, IOException {
        PortletRequestDispatcherWrapper httpRequest = null;
        PortletResponseDispatcherWrapper httpResponse = null;
        // The false argument marks an include rather than a forward, matching the false given to
        // the response wrapper below.
        httpRequest =  new PortletRequestDispatcherWrapper(
                request, response, path, queryString, false,isNamedDispatcher);
        HttpServletResponseImpl servletResponse = 
            WrapperUtil.getBasePortletResponse(response).getInternalResponse();

        // Request and response must belong to the same phase. For example, an ActionRequest paired
        // with a RenderResponse matches neither branch and raises IllegalArgumentException before
        // any dispatch or cleanup.
        if (request instanceof ActionRequest && response instanceof ActionResponse ||
            request instanceof EventRequest  && response instanceof EventResponse) {
            httpResponse = new StateAwareResponseDispatcherWrapper(
                    httpRequest,
                    servletResponse,
                    (StateAwareResponse)response,
                    false);
        } else if (request instanceof RenderRequest && response instanceof RenderResponse ||
                   request instanceof ResourceRequest && response instanceof ResourceResponse) {
            httpResponse = new MimeResponseDispatcherWrapper(
                    httpRequest,
                    servletResponse,
                    (MimeResponse)response,
                    false);
        } else {
            throw new IllegalArgumentException(
                    formatter.dispatchRequestResponseMismatch(request.getClass().getName(), 
                                                                response.getClass().getName()));
        }
        try {
            // A render response with no content type yet takes the request's response content
            // type, so the included resource writes under a known MIME type.
            if (request instanceof RenderRequest) {
                // Set the mime type for the response
                String contentType = ((RenderResponse)response).getContentType();
                if (contentType == null) {
                    ((RenderResponse)response).setContentType(request.getResponseContentType());
                }
            }
            // Set the include path and query values on the request
            // before dispatching, unless this is a named dispatcher.
            String contextPath = request.getContextPath();
            String pathInfo = null;
            if (!isNamedDispatcher) {
                // Paired with cleanupFixedTomcatIncludeRequest in the finally block; both run only
                // for path-based dispatchers.
                CommonWebappServicesFactory.getCommonServices().fixupTomcatIncludeRequest(
                    httpRequest, 
                    contextPath, 
                    this.path, 
                    this.queryString, 
                    pathInfo);
            }
            servletDispatcher.include(httpRequest, httpResponse);
        } catch(ServletException se) {
            // The root cause is logged only when debug is on. The exception is then rethrown
            // wrapped in PortletException, so callers see the portlet API's checked exception.
            if (debug.ON) {
                debug.out(se);
                if (se.getRootCause() != null) {
                    debug.out("Caused by");
                    debug.out(se.getRootCause());
                }
            }
            throw new PortletException(se);
        } finally {
            if (!isNamedDispatcher) {
                CommonWebappServicesFactory.getCommonServices().cleanupFixedTomcatIncludeRequest(httpRequest);
            }
            // Cleanup runs even when the include fails. httpResponse is never null here, because
            // an unmatched pair throws before the try begins.
            httpRequest.cleanUp();
            httpResponse.cleanUp();        }
    }

    public void forward(PortletRequest request, PortletResponse response)
    throws PortletException, IOException, IllegalStateException {
        PortletRequestDispatcherWrapper httpRequest = null;
        PortletResponseDispatcherWrapper httpResponse = null;
        HttpServletResponseImpl servletResponse = 
            WrapperUtil.getBasePortletResponse(response).getInternalResponse();
        httpRequest =  new PortletRequestDispatcherWrapper(
                request, response, path, queryString, true,isNamedDispatcher);
        // The committed check runs before any response wrapper is built, so forwarding after
        // output has been committed fails with IllegalStateException and nothing is dispatched.
        if (servletResponse.isCommitted()) {
            throw new IllegalStateException(formatter.cannotForwardOnCommittedResponse());
        }
        try {
            if (request instanceof ActionRequest && response instanceof ActionResponse ||
                request instanceof EventRequest  && response instanceof EventResponse) {
                httpResponse = new StateAwareResponseDispatcherWrapper(
                        httpRequest,
                        servletResponse,
                        (StateAwareResponse)response,
                        true);
            } else if (request instanceof RenderRequest && response instanceof RenderResponse ||
                       request instanceof ResourceRequest && response instanceof ResourceResponse) {
                // The true argument marks a forward, which differs from include's false.
                httpResponse = new MimeResponseDispatcherWrapper(
                        httpRequest,
                        servletResponse,
                        (MimeResponse)response,
                        true);
                // Clear any buffered content before forwarding.
                ((MimeResponse)response).resetBuffer();
            } else {
                throw new IllegalArgumentException(
                        formatter.dispatchRequestResponseMismatch(request.getClass().getName(), 
                                                                    response.getClass().getName()));
            }
            try {
                // If the forward throws, the flush is skipped and the response is not committed
                // here.
                servletDispatcher.forward(httpRequest, httpResponse);
                // Commit the response after the forward.
                httpResponse.flushBuffer();
            } catch(ServletException se) {
                if (debug.ON) {
                    debug.out(se);
                    if (se.getRootCause() != null) {
                        debug.out("Caused by");
                        debug.out(se.getRootCause());
                    }
                }
                throw new PortletException(se);
            }
        } finally {
            // Null checks are needed because an unmatched pair throws inside this try before
            // httpResponse is assigned.
            if (httpRequest != null) {
                httpRequest.cleanUp();
            }
            if (httpResponse != null) {
                httpResponse.cleanUp();
            }
        }
    }
}
