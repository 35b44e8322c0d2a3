/*
 * Holds one portlet request's state in a form that does not depend on the servlet container. A
 * subclass constructor records the reserved parameter names and the context path.
 * copyFromHttpServletRequest then copies cookies, headers, user, locale, connection details,
 * method and content type from the servlet request. Callers set portlet mode, window state, page,
 * ids, render and public parameters, content types and encodings through setters and read them
 * back later. Both inner parameter filters and encodeNamespace/decodeNamespace go through the
 * UrlRewriter, so setUrlRewriter must run before any of them is used. Header lookups ignore case
 * through a second map keyed by upper-cased names, which is built only in
 * copyFromHttpServletRequest.
 */
package com.bea.portlet.context;

import com.bea.netuix.util.IHeaderModeHolder;
import com.bea.netuix.util.PortletParameters;
import com.bea.p13n.util.debug.Debug;

import java.io.IOException;
import java.io.Serializable;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.portlet.PortletMode;
import javax.portlet.WindowState;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * A container-neutral analogue of a request object, holding request
 * information gathered from several sources in a neutral representation.
 */
public abstract class ContainerRequest  implements  Serializable {
    private static final Debug debug = Debug.getInstance(ContainerRequest.class);

    protected static final String UPLOAD_CONTENT_TYPE =
            "application/x-www-form-urlencoded";

    protected static final String POST_METHOD   = "POST";

    /**
     * Stays -1 until setInstanceId is called.
     */
    private int instanceId = -1;
    private String portletInstanceKey;
    private String namespace;
    /**
     * Maps an id parameter name to its String value; it is created in the constructor, so it is
     * never null.
     */
    private HashMap idParams;
    private String currentPage;
    private PortletMode currentMode;
    private WindowState currentState;
    private Throwable exceptionCause;
    private String contentType;
    private java.util.List responseContentTypes;
    private String encoding;
    private java.util.List responseEncodings;

    private PortletParameters renderState = null;
    // public render parameters sent with this request
    private PortletParameters publicParameters = null;

    private String method;
    private String authType;
    private Locale locale;
    private Cookie[] cookies;
    private String contextPath;
    /**
     * Original header names in insertion order, each mapped to a List of String values; null until
     * copyFromHttpServletRequest runs.
     */
    private Map headers;
    /**
     * Holds the same List objects as headers, keyed by upper-cased name; getHeader and getHeaders
     * throw NullPointerException if called before copyFromHttpServletRequest has built this map.
     */
    private Map<String, List> upperCaseHeaders;
    private String remoteUser;
    private boolean isSecure;
    private String scheme;
    private String serverName;
    private int serverPort;
    private Principal userPrincipal;

    /**
     * Starts as an empty map and is replaced, not cleared, by clearNonReservedParameters, so a map
     * obtained earlier from getRequestParameters keeps its old entries.
     */
    protected Map<String, String[]> parameters;

    // used by encodeNamespace and decodeNamespace
    private UrlRewriter urlRewriter = null;

    /**
     * Stored by reference; getSupportedPortletModes throws NullPointerException if this was never
     * set.
     */
    private List<PortletMode> supportedPortletModes;
    private List<WindowState> supportedWindowStates;

    private boolean flushResponse;

    // title override value
    private String title = null;
    private Set reservedParams = null;

    /**
     * Method defaults to POST and locale to the JVM default until copyFromHttpServletRequest
     * overwrites both; the servlet request is read here only for its context path. reservedParams
     * may be null, in which case isReserved returns false for every name.
     */
    protected ContainerRequest(HttpServletRequest request, Set reservedParams) {
        this.method = POST_METHOD;
        this.idParams = new HashMap(3);
        this.locale = Locale.getDefault();
        this.parameters = new HashMap();
        this.reservedParams = reservedParams;
        contextPath = request.getContextPath();
    }

    /**
     * Same as the two-argument constructor, but also records whether the response should be
     * flushed.
     */
    protected ContainerRequest(HttpServletRequest request, Set reservedParams, boolean flushResponse) {
        this(request, reservedParams);
        this.flushResponse = flushResponse;
    }


    @SuppressWarnings("unused")
    protected void setFlushResponse(boolean flushResponse) {
        this.flushResponse = flushResponse;
    }

    public void setUrlRewriter(UrlRewriter urlRewriter) {
        this.urlRewriter = urlRewriter;
    }

    public UrlRewriter getUrlRewriter() {
        return urlRewriter;
    }


    public PortletMode getPortletMode() {
        return currentMode;
    }

    public void setPortletMode(PortletMode mode) {
        currentMode = mode;
    }


    public void setPreviousPortletMode(PortletMode mode) {
        // TODO:  implement me
    }

    public WindowState getWindowState() {
        return currentState;
    }

    public void setWindowState(WindowState state) {
        currentState = state;
    }

    public void setPreviousWindowState(WindowState state) {
        // TODO:  implement me
    }



    public void setPage(String pageLabel) {
        currentPage = pageLabel;
    }

    public String getPage() {
        return currentPage;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(int id) {
        instanceId = id;
    }

    /**
     * Gets the portlet's window id.
     * @return id
     */
    public String getPortletInstanceKey() {
        // "-1" when no key has been set
        return portletInstanceKey == null ? "-1" : portletInstanceKey;
    }

    /**
     * Sets the portlet's window id.
     * @param id
     */
    public void setPortletInstanceKey(String id) {
        portletInstanceKey = id;
    }

    public String getNamespace() {
        return namespace;
    }

    /**
     * Sets the namespace of the portlet in this request context.
     *
     * @param namespace
     */
    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    /**
     * A null query string clears the render state. Otherwise the string is parsed into
     * PortletParameters through a filter: with sanitize true, reserved names are translated to
     * null and all other names go through decodeNamespace; with sanitize false, every name is only
     * namespace-decoded.
     */
    public void setRenderState(String queryString, boolean sanitize) {
        if (queryString == null) {
            renderState = null;
        }
        else {
            com.bea.netuix.util.PortletParameters.ParameterFilter filter;
            if (sanitize) {
                filter =  new SanitizeQueryStringParameterFilter();
            }
            else {
                // only decode namespaces, don't remove reserved parameters
                filter = new DecodeNamespaceParameterFilter();
            }
            // The query string is always parsed as UTF-8, whatever setCharacterEncoding recorded.
            renderState = new com.bea.netuix.util.PortletParameters(queryString, filter, "UTF-8");
        }
    }

    /**
     *  Returns a filter that only decodes namespaced parameter names.
     */
    public PortletParameters.ParameterFilter getDecodeNamespaceParameterFilter() {
        return new DecodeNamespaceParameterFilter();
    }

    /**
     * Return the render state associated with the current request.
     *
     * @return the render state
     */
    public PortletParameters getRenderState() {
        return renderState;
    }

    public PortletParameters getResourceRenderParameters() {
        // TODO:  should return merged public parameters and render state
        return null;
    }

    /**
     * Returns the render state alone, without the public render parameters merged in.
     */
    public PortletParameters getRenderParametersForResource() {
        // TODO:  should return merged public parameters and render state
        return renderState;
    }


    public Map<String, String[]> getRequestParameters() {
        return parameters;
    }

    /**
     * Return the public render parameters associated with the current request.
     *
     * @return the public render parameters
     */
    public PortletParameters getPublicRenderParameters() {
        return publicParameters;
    }

    public void setPublicRenderParameters(PortletParameters params) {
        publicParameters = params;
    }


    /**
     * A second call with the same name replaces the earlier value.
     */
    public void setIdParam(String name, String value) {
        idParams.put(name, value);
    }

    public Iterator idParams() {
        return idParams.keySet().iterator();
    }

    public String getIdParam(String name) {
        return (String)idParams.get(name);
    }

    public void setExceptionCause(Throwable cause) {
        exceptionCause = cause;
    }

    public Throwable getExceptionCause() {
        return exceptionCause;
    }

    /**
     * Legacy:  sets exactly one response content type
     * Use setResponseContentTypes directly.
     *
     * @param type
     */
    public void setResponseContentType(String type) {
        // Replaces any earlier list with a one-element list, so this type becomes the preferred
        // one.
        responseContentTypes = new ArrayList(1);
        responseContentTypes.add(type);
    }

    @SuppressWarnings("unchecked")
    public void setResponseContentTypes(List<String> types) {

        // Copies the caller's list, so later changes to it are not seen here; a null list throws
        // NullPointerException.
        responseContentTypes = new ArrayList(types.size());
        responseContentTypes.addAll(types);
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Throws NullPointerException if no content type list has been set.
     */
    public Enumeration<String> getResponseContentTypes() {
        return Collections.enumeration(responseContentTypes);
    }

    /**
     * The first entry is the preferred type; this throws if no list was set or the list is empty.
     */
    public String getPreferredResponseContentType() {
        return (String)responseContentTypes.get(0);
    }

    public String getMethod() {
        return method;
    }


    public void setCharacterEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getCharacterEncoding() {
        return this.encoding;
    }

    /**
     * Unlike the content type setters, this stores the caller's list by reference.
     */
    public void setResponseCharacterEncodings(java.util.List encodings) {
        this.responseEncodings = encodings;
    }

    /**
     * The first entry is used; this throws if no list was set or the list is empty.
     */
    public String getResponseCharacterEncoding() {
        return (String)this.responseEncodings.get(0);
    }


    public void setLocale(java.util.Locale locale) {
        this.locale = locale;
    }

    public java.util.Locale getLocale() {
        return locale;
    }

    public String getAuthType() {
        return authType;
    }

    public Cookie[] getCookies() {
        return cookies;
    }

    public String getContextPath() {
        return contextPath;
    }

   /**
    * The lookup ignores case, so "accept-language" and "Accept-Language" both find the entry
    * stored under "ACCEPT-LANGUAGE".
    */
   private List getHeaderValues(String name) {
       return upperCaseHeaders.get(name.toUpperCase());
   }

    /**
     * Returns the first value, or null when the header is absent or its value list is empty.
     */
    public String getHeader(String name) {
        String headerValue = null;
        List values = getHeaderValues(name);
        if (values != null) {
            if (values.size() > 0) {
                headerValue = (String)values.get(0);
            }
        }
        return headerValue;
    }

    @SuppressWarnings("unchecked")
	public Enumeration getHeaderNames() {
        // Names keep their original case and insertion order: servlet headers first, then extra
        // header names that were not already present.
        return Collections.enumeration(headers.keySet());
    }

    /**
     * An absent header gives an empty enumeration rather than null.
     */
    public Enumeration getHeaders(String name) {
        Enumeration enumeration;
        java.util.List values = getHeaderValues(name);
        if (values != null) {
            enumeration = Collections.enumeration(values);
        }
        else {
            enumeration = Collections.enumeration(Collections.EMPTY_LIST);
        }
        return enumeration;
    }

    public String getRemoteUser() {
        return remoteUser;
    }

    public boolean isSecure() {
        return isSecure;
    }

    public String getScheme() {
        return scheme;
    }

    public String getServerName() {
        return serverName;
    }

    public int getServerPort() {
        return serverPort;
    }

    public Principal getUserPrincipal() {
        return userPrincipal;
    }

    /**
     * Encodes the provided parameter name, returning the encoded parameter
     * name.
     *
     * @param name the parameter name to be encoded
     * @return the encoded parameter
     */
    public String encodeNamespace(String name) {
        // Delegates to the UrlRewriter, so this throws NullPointerException until setUrlRewriter
        // has been called.
        return urlRewriter.encodeNamespace(name);
    }

    /**
     * Decodes the provided parameter name, returning the decoded parameter
     * name.
     *
     * @param name the parameter name to be decoded
     * @return the decoded parameter
     */
    public String decodeNamespace(String name) {
        return urlRewriter.decodeNamespace(name);
    }

    /**
     * Replaces the request parameters with an empty map.
     * @return this request
     */
       public ContainerRequest clearNonReservedParameters() {
        // Every parameter is dropped, and this request is returned so the call can be chained.
        parameters = new HashMap();
        return this;
       }

    /**
     * Copy pertinent parts of the HttpServletRequest to this object.
     *
     * @param request the servlet request to copy from
     * @param extraHeaders a map of headers values (List<String>) to add to the request
     */
    @SuppressWarnings("unchecked")
	public void copyFromHttpServletRequest(HttpServletRequest request, Map<String, List<String>> extraHeaders)
            throws java.io.IOException {
        authType = request.getAuthType();
        // Each cookie is cloned, so later changes to the servlet's cookies do not reach this copy.
        // When the servlet returns null, the field keeps whatever value it had before, which is
        // null on first use.
        Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            Cookie[] copies = new Cookie[cookies.length];
            for (int i = 0; i < cookies.length; i++) copies[i] = (Cookie) cookies[i].clone();
            this.cookies = copies;
        }
        // LinkedHashMap keeps header names in the order in which they are first added.
        Map headers = new LinkedHashMap();
        List values;
        // Every value of a repeated servlet header is kept, in order.
        for (Enumeration e = request.getHeaderNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            // If the enumeration yields a name twice, the values are appended to the existing list
            // instead of replacing it.
            values = (List) headers.get(key);
            if (values == null) {
                values = new LinkedList();
                headers.put(key, values);
            }
            values.addAll(Collections.list(request.getHeaders(key)));
        }

        // Extra values are appended after the servlet values for the same exact-case name. A name
        // that differs only in case gets its own entry; for example, servlet "Accept" plus extra
        // "accept" give two entries in headers, and "ACCEPT" in upperCaseHeaders ends up pointing
        // at the later "accept" list.
        if (extraHeaders != null && extraHeaders.size() > 0) {
            for (String name : extraHeaders.keySet()) {
                List<String> extraValues = extraHeaders.get(name);
                values = (List)headers.get(name);
                if (values == null) {
                    values = new LinkedList();
                    headers.put(name, values);
                }
                // Each value list in extraHeaders must be non-null, because addAll throws
                // NullPointerException on null.
                values.addAll(extraValues);
            }
        }

        this.headers = headers;
        // Filled from headers in insertion order, so when two names upper-case to the same key,
        // the later one wins.
        upperCaseHeaders = new HashMap(headers.size());

        for (String name : (Set < String >) headers.keySet()) {
            upperCaseHeaders.put(name.toUpperCase(), (List<String>) headers.get(name));
        }

        remoteUser = request.getRemoteUser();
        // Overwrites the JVM-default locale that the constructor set.
        locale = request.getLocale();
        isSecure = request.isSecure();
        scheme = request.getScheme();
        serverName = request.getServerName();
        serverPort = request.getServerPort();
        userPrincipal = request.getUserPrincipal();
        // Replaces the POST default that the constructor set with the servlet's actual method.
        method = request.getMethod();
        contentType = request.getContentType();
    }

    public Enumeration<PortletMode> getSupportedPortletModes() {
        return Collections.enumeration(supportedPortletModes);
    }

    public void setSupportedPortletModes(List<PortletMode> modes) {
        supportedPortletModes = modes;
    }

    public Enumeration<WindowState> getSupportedWindowStates() {
        return Collections.enumeration(supportedWindowStates);
    }

    public void setSupportedWindowStates(java.util.List<WindowState> states) {
        // Copied, unlike the portlet modes, so later changes to the caller's list are not seen; a
        // null list throws NullPointerException.
        supportedWindowStates = new ArrayList(states.size());
            supportedWindowStates.addAll(states);
    }

    public boolean isFlushResponse() {
        return flushResponse;
    }

    /**
     * Gets the title
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the title
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isReserved(String name) {
        // A null reserved set means no name is reserved.
        return reservedParams != null && reservedParams.contains(name);
    }

    public PortletParameters.ParameterFilter getQueryStringSanitizingParameterFilter() {
        return new SanitizeQueryStringParameterFilter();
    }

    public String getResourceCacheability() {
        // TODO:  implement me
        return null;
    }

    /**
     * Subclasses should override this if they need to look at the value in the constructor.
     */
    public String getWsrpHeaderMode() {
        return wsrpHeaderMode;
    }

    private String wsrpHeaderMode = null;
    private IHeaderModeHolder headerModeHolder = null;

    /**
     * Both values are stored together; getWsrpHeaderMode and getHeaderModeHolder return them
     * unchanged.
     */
    public void setWsrpHeaderModeInfo(String wsrpHeaderMode, IHeaderModeHolder holder) {
        this.wsrpHeaderMode = wsrpHeaderMode;
        this.headerModeHolder = holder;
    }

    public IHeaderModeHolder getHeaderModeHolder() {
        return headerModeHolder;
    }

    /**
     * A non-static inner class, so decodeNamespace runs against this request's UrlRewriter.
     */
    private class SanitizeQueryStringParameterFilter implements PortletParameters.ParameterFilter
    {
        Set reservedParameterSet;


        private SanitizeQueryStringParameterFilter() {
            // Takes the enclosing request's reserved set by reference at construction time.
            this.reservedParameterSet = reservedParams;
        }

        /**
         * Uses an explicitly given set instead of the enclosing request's set.
         */
        private SanitizeQueryStringParameterFilter(Set reservedParams) {
            this.reservedParameterSet = reservedParams;
        }

        public String getTranslatedParameterName(String paramName)
        {
            // A null set reserves nothing, so every name falls through to namespace decoding.
            if ((reservedParameterSet != null)
                    && reservedParameterSet.contains(paramName))
            {
                // Null is returned for a reserved name instead of a translated name.
                return null;
            }
            return decodeNamespace(paramName);
        }
                    
    }



    /**
     * Never drops a name: each one is only passed through decodeNamespace.
     */
    private class DecodeNamespaceParameterFilter implements PortletParameters.ParameterFilter {

        public String getTranslatedParameterName(String paramName)
        {
            return decodeNamespace(paramName);
        }
    }

}
