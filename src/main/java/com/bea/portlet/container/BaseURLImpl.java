/*
 * Parameters and properties are collected through setters that check names and replace or remove
 * entries. toString first lets the portlet's URL generation listeners adjust the URL, then builds
 * the rewriter input. Listener instances are cached in a static map shared by every URL.
 * getWindowState and getPortletMode return null here and are passed to the rewriter as they are.
 */
package com.bea.portlet.container;

import com.bea.netuix.util.PortletParameters;
import com.bea.portlet.context.ContainerRenderResponse;
import com.bea.portlet.context.ContainerRequest;
import com.bea.portlet.context.UrlRewriter;
import com.bea.portlet.logging.IPortletContainerExceptionTextFormatter;
import com.bea.portlet.logging.PortletLoggerFactory;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.portlet.BaseURL;
import javax.portlet.PortalContext;
import javax.portlet.PortletMode;
import javax.portlet.PortletSecurityException;
import javax.portlet.PortletURL;
import javax.portlet.PortletURLGenerationListener;
import javax.portlet.ResourceURL;
import javax.portlet.WindowState;

/**
 * The common part of portlet and resource URLs: parameters and properties, turned into a URL by
 * the portal's UrlRewriter. The URL handed to the rewriter is a query string of the properties,
 * the first being UrlRewriter.URL_TYPE; private parameters go to it namespaced, public render
 * parameters by their own names.
 */
public abstract class BaseURLImpl implements BaseURL {

    protected static final IPortletContainerExceptionTextFormatter formatter = PortletLoggerFactory.getContainerFormatter();

    /**
     * Listener instances keyed by class name, shared across all URLs and threads and filled lazily
     * by runListeners.
     */
    private static final Map<String, PortletURLGenerationListener> listeners =
        new ConcurrentHashMap<String, PortletURLGenerationListener>();

    protected ContainerRequest containerRequest;
    protected ContainerRenderResponse containerRenderResponse;
    protected PortalContext portalContext;
    protected PortletStub portlet;
    protected String urlType;
    /**
     * Names as the portlet sees them; namespacing happens only in toString.
     */
    protected PortletParameters params = new PortletParameters();
    /**
     * LinkedHashMap keeps keys in first-added order, which is the order they follow URL_TYPE in
     * the query string.
     */
    protected Map<String, List<String>> properties = new LinkedHashMap<String, List<String>>();

    protected BaseURLImpl(ContainerRequest containerRequest, ContainerRenderResponse containerRenderResponse,
                          PortalContext portalContext, PortletStub portlet, String urlType) {
        this.containerRequest = containerRequest;
        this.containerRenderResponse = containerRenderResponse;
        this.portalContext = portalContext;
        this.portlet = portlet;
        this.urlType = urlType;
    }

    public void setParameter(String name, String value) {
        if (name == null)
            throw new IllegalArgumentException(formatter.nullURLParameterName());
        // A null value removes the parameter rather than storing null.
        if (value == null)
            params.remove(name);
        else
            params.put(name, value);
    }

    public void setParameter(String name, String[] values) {
        if (name == null)
            throw new IllegalArgumentException(formatter.nullURLParameterName());
        if (values == null)
            params.remove(name);
        else
            params.put(name, values.clone());
    }

    public void setParameters(Map<String, String[]> parameters) {
        if (parameters == null)
            throw new IllegalArgumentException(formatter.nullURLParameterName());
        // Replaces every parameter: existing ones are cleared first, and a null key in the map
        // throws from setParameter after earlier entries were already set.
        params.clear();
        for (Map.Entry<String, String[]> e : parameters.entrySet())
            setParameter(e.getKey(), e.getValue());
    }

    public Map<String, String[]> getParameterMap() {
        // A new HashMap, so adding or removing keys in it does not affect this URL.
        return new HashMap<String, String[]>(params.getParameterMap());
    }

    /**
     * Secure URLs are not offered by this container.
     */
    public void setSecure(boolean secure) throws PortletSecurityException {
        // Passing false is accepted and does nothing.
        if (secure)
            throw new PortletSecurityException("Secure portlet URLs are not supported");
    }

    public void addProperty(String key, String value) {
        if (key == null)
            throw new IllegalArgumentException(formatter.nullURLParameterName());
        // Appends to the key's list, creating it on first use; duplicates are kept, so adding one
        // value twice emits it twice.
        List<String> values = properties.get(key);
        if (values == null) {
            values = new ArrayList<String>(1);
            properties.put(key, values);
        }
        values.add(value);
    }

    public void setProperty(String key, String value) {
        if (key == null)
            throw new IllegalArgumentException(formatter.nullURLParameterName());
        // Replaces any earlier values of the key; in the LinkedHashMap the key keeps its original
        // position.
        List<String> values = new ArrayList<String>(1);
        values.add(value);
        properties.put(key, values);
    }

    public PortletMode getPortletMode() {
        return null;
    }

    public WindowState getWindowState() {
        return null;
    }

    /**
     * Runs the application's URL generation listeners, then has the portal's UrlRewriter make the
     * URL.
     */
    public String toString() {
        // Listeners run first so that parameters and properties they set are included in the URL
        // built below.
        runListeners();
        PortletParameters urlProperties = new PortletParameters();
        urlProperties.put(UrlRewriter.URL_TYPE, urlType);
        for (Map.Entry<String, List<String>> e : properties.entrySet())
            urlProperties.put(e.getKey(), e.getValue().toArray(new String[e.getValue().size()]));

        Set<String> publicNames = portlet.getPortletDescriptor().getSupportedPublicRenderParameterSet();
        PortletParameters privateParams = new PortletParameters();
        // Starts from the request's current public render parameters, so the URL carries those as
        // well as the public ones set on this URL.
        PortletParameters publicParams = new PortletParameters(containerRequest.getPublicRenderParameters(), null);
        for (String name : params.keySet()) {
            // A name goes public only when the descriptor declares it a supported public render
            // parameter; for example, with "color" declared, "color" is passed as is while "page"
            // becomes encodeNamespace("page").
            if (publicNames != null && publicNames.contains(name))
                publicParams.put(name, params.getValues(name));
            else
                privateParams.put(containerRequest.encodeNamespace(name), params.getValues(name));
        }
        return containerRequest.getUrlRewriter().rewriteUrl("?" + urlProperties.getAsString(), true, privateParams,
            getWindowState(), getPortletMode(), null, publicParams);
    }

    public void write(Writer out) throws IOException {
        write(out, true);
    }

    public void write(Writer out, boolean escapeXML) throws IOException {
        // Stored as a property, so the choice stays on this URL and also affects later toString
        // calls.
        setProperty(UrlRewriter.ESCAPE_XML_PROPERTY, escapeXML ? UrlRewriter.ESCAPE_XML_PROP_TRUE : UrlRewriter.ESCAPE_XML_PROP_FALSE);
        out.write(toString());
    }

    private void runListeners() {
        List<String> classes = portlet.getUrlGenerationListeners();
        if (classes == null)
            return;
        for (String className : classes) {
            PortletURLGenerationListener listener = listeners.get(className);
            if (listener == null) {
                try {
                    listener = (PortletURLGenerationListener) Class.forName(className).newInstance();
                } catch (Exception e) {
                    // A listener class that cannot be loaded or instantiated makes URL generation
                    // fail with IllegalStateException.
                    throw new IllegalStateException(e);
                }
                listeners.put(className, listener);
            }
            // Resource URLs go to filterResourceURL; other URLs count as action URLs only when the
            // type is exactly "action", and as render URLs otherwise.
            if (this instanceof ResourceURL)
                listener.filterResourceURL((ResourceURL) this);
            else if ("action".equals(urlType))
                listener.filterActionURL((PortletURL) this);
            else
                listener.filterRenderURL((PortletURL) this);
        }
    }
}
