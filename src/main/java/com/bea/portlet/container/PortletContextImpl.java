/*
 * Maps the PortletContext API onto the web application's ServletContext, mostly by delegation.
 * Dispatcher paths must be context-relative, and the query string is split off and handed to
 * PortletRequestDispatcherImpl separately. Attribute and init-parameter names may not be null, a
 * null attribute value removes the attribute, and getResource rejects paths without a leading
 * slash. The server info, the 2.0 API version and the list of runtime options are fixed by the
 * container, not by the web application.
 */
package com.bea.portlet.container;

import com.bea.portlet.container.descriptor.ContainerRuntimeOptionsUtil;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Set;

import javax.portlet.PortletContext;
import javax.portlet.PortletRequestDispatcher;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;

/**
 * The PortletContext of a portlet application, over the ServletContext of its web application.
 */
public class PortletContextImpl implements PortletContext {

    private static final String SERVER_INFO = "Portlet Container/2.0";

    private final ServletContext servletContext;

    PortletContextImpl(ServletContext servletContext) {
        this.servletContext = servletContext;
    }

    public ServletContext getServletContext() {
        return servletContext;
    }

    public String getServerInfo() {
        return SERVER_INFO;
    }

    /**
     * A dispatcher for a context-relative path (which must start with '/'), with any query string
     * split off; null when the path is not valid or the web application has nothing there.
     */
    public PortletRequestDispatcher getRequestDispatcher(String path) {
        // A null or relative path gives null rather than an exception.
        if (path == null || !path.startsWith("/")) {
            return null;
        }
        String queryString = null;
        // For "/view.jsp?tab=2", q is 9, queryString is "tab=2" and the dispatcher path is
        // "/view.jsp".
        int q = path.indexOf('?');
        if (q >= 0) {
            queryString = path.substring(q + 1);
        }
        // The servlet container is asked with the full path, query included; only the path given
        // to PortletRequestDispatcherImpl has the query removed.
        RequestDispatcher rd = servletContext.getRequestDispatcher(path);
        if (rd == null) {
            return null;
        }
        return new PortletRequestDispatcherImpl(rd, q >= 0 ? path.substring(0, q) : path, queryString);
    }

    public PortletRequestDispatcher getNamedDispatcher(String name) {
        RequestDispatcher rd = servletContext.getNamedDispatcher(name);
        // Named dispatchers carry no path and no query string.
        return rd == null ? null : new PortletRequestDispatcherImpl(rd);
    }

    public InputStream getResourceAsStream(String path) {
        return servletContext.getResourceAsStream(path);
    }

    public int getMajorVersion() {
        // A fixed 2.0 portlet API version, whatever the servlet container's version is.
        return 2;
    }

    public int getMinorVersion() {
        return 0;
    }

    public String getMimeType(String file) {
        return servletContext.getMimeType(file);
    }

    public String getRealPath(String path) {
        return servletContext.getRealPath(path);
    }

    @SuppressWarnings("unchecked")
    public Set<String> getResourcePaths(String path) {
        return servletContext.getResourcePaths(path);
    }

    public URL getResource(String path) throws MalformedURLException {
        // Unlike getRequestDispatcher, a bad path here throws MalformedURLException instead of
        // returning null.
        if (path == null || !path.startsWith("/")) {
            throw new MalformedURLException(path);
        }
        return servletContext.getResource(path);
    }

    public Object getAttribute(String name) {
        if (name == null) {
            throw new IllegalArgumentException("The attribute name must not be null");
        }
        return servletContext.getAttribute(name);
    }

    @SuppressWarnings("unchecked")
    public Enumeration<String> getAttributeNames() {
        return servletContext.getAttributeNames();
    }

    public String getInitParameter(String name) {
        if (name == null) {
            throw new IllegalArgumentException("The init parameter name must not be null");
        }
        return servletContext.getInitParameter(name);
    }

    @SuppressWarnings("unchecked")
    public Enumeration<String> getInitParameterNames() {
        return servletContext.getInitParameterNames();
    }

    public void log(String msg) {
        servletContext.log(msg);
    }

    public void log(String message, Throwable throwable) {
        servletContext.log(message, throwable);
    }

    public void removeAttribute(String name) {
        if (name == null) {
            throw new IllegalArgumentException("The attribute name must not be null");
        }
        servletContext.removeAttribute(name);
    }

    public void setAttribute(String name, Object object) {
        if (name == null) {
            throw new IllegalArgumentException("The attribute name must not be null");
        }
        // Setting null counts as removal, so a later getAttribute returns null.
        if (object == null) {
            servletContext.removeAttribute(name);
        } else {
            servletContext.setAttribute(name, object);
        }
    }

    public String getPortletContextName() {
        return servletContext.getServletContextName();
    }

    /**
     * The names of the container runtime options this container supports.
     */
    public Enumeration<String> getContainerRuntimeOptions() {
        // The options this container supports, not the options any portlet declared.
        return Collections.enumeration(ContainerRuntimeOptionsUtil.getContainerSupportedOptions());
    }
}
