/*
 * Wraps the servlet response handed to a servlet during a portlet request dispatch. URL encoding
 * is routed to the portlet response, while status, redirect, cookie, locale, length and encoding
 * calls are passed on only for a forward. The constructor opens an include on the base response
 * and cleanUp closes it, so each wrapper must be cleaned up after its dispatch. Most setters also
 * need the portlet response to be a ResourceResponse, and otherwise the call is dropped.
 */
package com.bea.portlet.container;

import java.io.IOException;
import java.util.Locale;

import javax.portlet.ActionResponse;
import javax.portlet.PortletResponse;
import javax.portlet.ResourceResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 *
 * <p>Title: PortletResponseDispatcherWrapper</p>
 * <p>Description: The wrapper of the ServletResponse which wraps portlet response, which
 * is needed for forward and include </p>
 */
abstract class PortletResponseDispatcherWrapper extends HttpServletResponseWrapper {
    private final PortletResponse portletResponse;
    private boolean isForward;
    private final HttpServletResponseImpl servletResponse;
    private final PortletRequestDispatcherWrapper servletRequest;

    PortletResponseDispatcherWrapper(PortletRequestDispatcherWrapper baseRequest, HttpServletResponseImpl baseResponse, PortletResponse response, boolean isForward) {
        super(baseResponse);
        this.servletRequest = baseRequest;
        this.servletResponse = baseResponse;
        this.portletResponse = response;
        this.isForward = isForward;
        this.servletResponse.startInclude();
    }

    protected void setIsForward(boolean isForward) {
        this.isForward = isForward;
    }

    /**
     * The servlet container sets javax.servlet.include.request_uri on included requests. A forward
     * made inside an include therefore returns false here, and every forward-only call below
     * becomes a no-op.
     */
    protected boolean isForward() {
        // A forward inside an include is treated as an include
        if (isForward && servletRequest != null && servletRequest.getAttribute("javax.servlet.include.request_uri") != null) {
            return false;
        }
        return isForward;
    }

    protected void cleanUp() {
        this.servletResponse.endInclude();
    }

    public String encodeRedirectURL(String url) {
        return null;
    }

    public String encodeRedirectUrl(String url) {
        return null;
    }

    /**
     * Both spellings delegate to the portlet response, so links written by the dispatched servlet
     * get portlet URL encoding.
     */
    public String encodeUrl(String url) {
        return portletResponse.encodeURL(url);
    }

    public String encodeURL(String url) {
        return portletResponse.encodeURL(url);
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletResponseWrapper#containsHeader(java.lang.String)
     */
    public boolean containsHeader(String name) {
        // Reports false whatever headers have been set.
        return false;
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletResponseWrapper#setContentLength(int)
     */
    public void setContentLength(int length) {
        // Example for the guarded setters: a forwarded resource request passes the length on. The
        // same call during an include, or for a render or action response, is dropped.
        if (isForward() && (portletResponse instanceof ResourceResponse)) {
            ((ResourceResponse) portletResponse).setContentLength(length);
        }
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletResponseWrapper#setLocale(java.util.Locale)
     */
    public void setLocale(Locale locale) {
        if (isForward() && (portletResponse instanceof ResourceResponse)) {
            ((ResourceResponse) portletResponse).setLocale(locale);
        }
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletResponseWrapper#addCookie(javax.servlet.http.Cookie)
     */
    public void addCookie(Cookie cookie) {
        // Unlike the other setters, this does not check the response type, so any forwarded
        // portlet response receives the cookie as a property.
        if (isForward()) {
            portletResponse.addProperty(cookie);
        }
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletResponseWrapper#sendError(int)
     */
    public void sendError(int sc) {
        if (isForward() && (portletResponse instanceof ResourceResponse)) {
            portletResponse.setProperty(ResourceResponse.HTTP_STATUS_CODE, Integer.toString(sc));
        }
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletResponseWrapper#sendError(int, java.lang.String)
     */
    public void sendError(int sc, String message) {
        // The error is recorded as message and status-code properties of the resource response
        // rather than sent directly.
        if (isForward() && (portletResponse instanceof ResourceResponse)) {
            portletResponse.setProperty(ResourceResponseImpl.HTTP_STATUS_MESSAGE, message);
            portletResponse.setProperty(ResourceResponse.HTTP_STATUS_CODE, Integer.toString(sc));
        }
    }

    /**
     * An action response performs the redirect itself, while a resource response only records the
     * location as a property. Includes and other response types ignore the redirect.
     */
    public void sendRedirect(String location) throws IOException {
        if (isForward() && (portletResponse instanceof ActionResponse)) {
            ((ActionResponse) portletResponse).sendRedirect(location);
        }
        if (isForward() && (portletResponse instanceof ResourceResponse)) {
            portletResponse.setProperty(ResourceResponseImpl.HTTP_REDIRECT_LOCATION,location);
        }
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletResponseWrapper#setStatus(int)
     */
    public void setStatus(int code) {
        // Uses the same status-code property as sendError, so a later call replaces an earlier
        // code.
        if (isForward() && (portletResponse instanceof ResourceResponse)) {
            portletResponse.setProperty(ResourceResponse.HTTP_STATUS_CODE, Integer.toString(code));
        }
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletResponseWrapper#setCharacterEncoding(java.lang.String)
     */
    public void setCharacterEncoding(String charset) {
        if (isForward() && (portletResponse instanceof ResourceResponse)) {
            ((ResourceResponse) portletResponse).setCharacterEncoding(charset);
        }
    }

}
