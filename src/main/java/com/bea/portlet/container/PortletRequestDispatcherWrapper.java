package com.bea.portlet.container;

import com.bea.netuix.util.PortletParameters;
import com.bea.netuix.util.StringUtils;
import com.bea.p13n.util.debug.Debug;
import com.bea.portlet.container.descriptor.ContainerRuntimeOptionsUtil;
import com.bea.portlet.logging.IPortletContainerExceptionTextFormatter;
import com.bea.portlet.logging.PortletLoggerFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;

import javax.portlet.ClientDataRequest;
import javax.portlet.EventRequest;
import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;
import javax.portlet.PortletSession;
import javax.portlet.RenderRequest;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.ServletResponseWrapper;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

/**
 * Servlet request wrapper handed to servlets and JSPs that are dispatched
 * to from portlets.
 * 
 */
class PortletRequestDispatcherWrapper extends HttpServletRequestWrapper {
	
  /**
   * Wraps the portlet session as an HttpSession for servlets and JSPs reached
   * through a portlet RequestDispatcher. Attributes are read and written in
   * the scope configured for the portlet (application scope unless the
   * runtime option asks for portlet scope).
   */
  protected class SessionDispatchWrapper implements HttpSession {

    /**
     * scope holds what scope the PortletSession object is operating under.
     */
    private int scope = PortletSession.APPLICATION_SCOPE;

    /**
     * ps holds an instance of the internal PortletSession object, which is
     * used as a wrapper.
     */
    private PortletSession ps;
   
    /**
     * Construct a new instance of SessionDispatchWrapper with the given
     * PortletSession to wrap around.
     * 
     * @param session the PortletSession that is being wrapped.
     */
    protected SessionDispatchWrapper(final PortletSession session) {
      // The scope is read once per wrapper. Only the exact, case-sensitive value "PORTLET_SCOPE"
      // switches to portlet scope. A null value or any other text, such as "portlet_scope", keeps
      // application scope.
      String specifiedScope = basePortletRequest.getPortletStub()
        .getPortletDescriptor()
        .getRuntimeOptionValue(ContainerRuntimeOptionsUtil.SERVLET_DEFAULT_SESSION_SCOPE.name);
      if ((specifiedScope != null) && specifiedScope.equals("PORTLET_SCOPE")) {
    	  scope = PortletSession.PORTLET_SCOPE;        
      }
      ps = session;
    }

    /**
     * Return the time that a session was created at.
     * 
     * @return creation time of the wrapped session.
     */
    public long getCreationTime() {
      return ps.getCreationTime();
    }

    /**
     * Return the session ID.
     * 
     * @return the session ID of the wrapped session.
     */
    public String getId() {
      return ps.getId();
    }

    /**
     * Get the time the session was last accessed at.
     * 
     * @return last accessed time of the wrapped session.
     */
    public long getLastAccessedTime() {
      return ps.getLastAccessedTime();
    }

    /**
     * Get the ServletContext of the current PortletContext.
     * 
     * @return ServletContext of the current portlet context.
     */
    public ServletContext getServletContext() {
      return ((PortletContextImpl) PortletContextManager.getPortletContext(null))
        .getServletContext();
    }

    /**
     * Set the length of time the Session can be without activity. This method
     * is delegated to the underlying PortletSession.
     * 
     * @param interval time in seconds of how long the session can be inactive.
     */
    public void setMaxInactiveInterval(int interval) {
      ps.setMaxInactiveInterval(interval);
    }

    /**
     * Get the max time a Session can be idle. This method is delegated to the
     * underlying PortletSession.
     * 
     * @return number of seconds the session can be inactive.
     */
    public int getMaxInactiveInterval() {
      return ps.getMaxInactiveInterval();
    }

    /**
     * Gets the session context. This method is unimplemented (always returns
     * null).
     * 
     * @return null in all cases.
     */
    public HttpSessionContext getSessionContext() {
      return null;
    }

    /**
     * Gets an attribute in a session.
     * 
     * @param name name of the attribute to get.
     * @return object with the corresponding <I>name</I>.
     */
    public Object getAttribute(String name) {
      // Every attribute read, write and removal uses the single scope chosen in the constructor.
      // Attributes in the other portlet-session scope are not visible through this session.
      return ps.getAttribute(name, scope);
    }

    /**
     * Gets the attribute value.
     * 
     * @param name name of the attribute to get.
     * @return object with the corresponding <I>name</I>.
     * @see #getAttribute(String)
     */
    public Object getValue(String name) {
      return getAttribute(name);
    }

    /**
     * Gets the names of all attributes in the session.
     * 
     * @return Enumeration of all attribute names.
     */
    public Enumeration getAttributeNames() {
      return ps.getAttributeNames(scope);
    }

    /**
     * Gets the names of all attributes in the session.
     * 
     * @return String array of all attribute names.
     * @see #getAttributeNames()
     */
    public String[] getValueNames() {
      ArrayList<String> names = new ArrayList<String>();
      // A session with no attributes gives a zero-length array. A name that is not a String throws
      // ClassCastException.
      Enumeration e = getAttributeNames();
      while (e.hasMoreElements()) {
        names.add((String) e.nextElement());
      }
      return names.toArray(new String[names.size()]);
    }

    /**
     * Sets the attribute in the session.
     * 
     * @param name name of the attribute to set.
     * @param value value to set the attribute to.
     */
    public void setAttribute(String name, Object value) {
      ps.setAttribute(name, value, scope);

    }

    /**
     * Sets the attribute in the session.
     * 
     * @param name name of the attribute to set.
     * @param value value to set the attribute to.
     * @see #setAttribute(String, Object)
     */
    public void putValue(String name, Object value) {
      setAttribute(name, value);
    }

    /**
     * Removes an attribute from the session.
     * 
     * @param name name of the attribute to remove.
     */
    public void removeAttribute(String name) {
      ps.removeAttribute(name, scope);
    }

    /**
     * Removes an attribute.
     * 
     * @param name name of the attribute to remove.
     * @see #removeAttribute(String)
     */
    public void removeValue(String name) {
      removeAttribute(name);
    }

    /**
     * Invalidates the session.
     */
    public void invalidate() {
      ps.invalidate();
    }

    /**
     * Checks to see if the session is a new session.
     * 
     * @return true if the session is new, false otherwise.
     */
    public boolean isNew() {
      return ps.isNew();
    }
  }

  /** PortletRequest attribute for portlet requests */
  private static final String PORTLET_REQUEST_ATTR = "javax.portlet.request";

  /** PortletRequest attribute for portlet responses */
  private static final String PORTLET_RESPONSE_ATTR = "javax.portlet.response";

  /** PortletRequest attribute for portlet config */
  private static final String PORTLET_CONFIG_ATTR = "javax.portlet.config";

  /** A standard servlet include request attribute. */
  private static final String SERVLET_INCLUDE_REQUEST_URI_ATTR = "javax.servlet.include.request_uri";

  /** A standard servlet include request attribute. */
  private static final String SERVLET_INCLUDE_CONTEXT_PATH_ATTR = "javax.servlet.include.context_path";

  /** A standard servlet include request attribute. */
  private static final String SERVLET_INCLUDE_SERVLET_PATH_ATTR = "javax.servlet.include.servlet_path";

  /** A standard servlet include request attribute. */
  private static final String SERVLET_INCLUDE_PATH_INFO_ATTR = "javax.servlet.include.path_info";

  /** A standard servlet include request attribute. */
  private static final String SERVLET_INCLUDE_QUERY_STRING_ATTR = "javax.servlet.include.query_string";

  /** A standard servlet forward request attribute. */
  private static final String SERVLET_FORWARD_REQUEST_URI_ATTR = "javax.servlet.forward.request_uri";

  /** A standard servlet forward request attribute. */
  private static final String SERVLET_FORWARD_CONTEXT_PATH_ATTR = "javax.servlet.forward.context_path";

  /** A standard servlet forward request attribute. */
  private static final String SERVLET_FORWARD_SERVLET_PATH_ATTR = "javax.servlet.forward.servlet_path";

  /** A standard servlet forward request attribute. */
  private static final String SERVLET_FORWARD_PATH_INFO_ATTR = "javax.servlet.forward.path_info";

  /** A standard servlet forward request attribute. */
  private static final String SERVLET_FORWARD_QUERY_STRING_ATTR = "javax.servlet.forward.query_string";

  /**
   * WebLogic forward attribute carrying the servlet path of the forward
   * target. Used to derive the forward servlet path and path info.
   */
  private static final String WEBLOGIC_SERVLET_FORWARD_SERVLET_PATH_ATTR = "weblogic.servlet.forward.target_servlet_path";

  /**
   * Formats log messages into localized format.
   */
  protected static final IPortletContainerExceptionTextFormatter formatter = PortletLoggerFactory.getContainerFormatter();

  /**
   * holds messages for debugging for the <I>PortletRequestDispatcherWrapper</I>
   * class.
   */
  protected static final Debug debug = Debug
    .getInstance(PortletRequestDispatcherWrapper.class);

  /** Portlet's base portlet request. */
  protected PortletRequestImpl basePortletRequest;

  /** The portlet's original PortletRequest. */
  protected PortletRequest portletRequest;

  /** The portlet's base servlet request. */
  protected HttpServletRequestImpl servletRequest;

  /**
   * requestURI holds the new URI path that this <I>
   * PortletRequestDispatcherWrapper</I> will use.
   */
  protected String requestURI;

  /** Servlet path of the forward target. */
  protected String servletPath;

  /** Path info of the forward target. */
  protected String pathInfo;

  /** holds the query string for this <I>PortletRequestDispatcherWrapper</I>. */
  protected String queryString;

  /** original path before translation to a real path. */
  protected String origPath;

  /**
   * isForward holds <I>true</I> if this dispatcher is a forward, or
   * <I>false</I> if this dispatcher is an include.
   */
  protected boolean isForward;

  /**
   * isNamedDispatcher is set true if the request dispatcher wrapper comes from a
   * named request dispatcher.
   */
  protected boolean isNamedDispatcher;

  /**
   * needToGetServletPath is set on path-based forwards until the forward
   * servlet path and path info attributes have been set from the WebLogic
   * target servlet path attribute.
   */
  protected boolean needToGetServletPath;

  /**
   * storedAttributes holds the previous values of attributes set internally,
   * so they can be put back by cleanUp.
   */
  protected HashMap<String, Object> storedAttributes;

  /**
   * Construct a new PortletRequestDispatcherWrapper with the given request,
   * response, path, query string, and type of dispatcher ("include" or
   * "forward" are possible values) and if it is to a named dispatcher.
   * 
   * @param request request to use inside this wrapper.
   * @param response response to use inside this wrapper.
   * @param path path to use for the servlet or JSP that is included/forwarded.
   * This should exclude the context path.
   * @param queryString query string to use on the new servlet or JSP.
   * @param isForward whether this wrapper is an include wrapper or a forward
   * wrapper.
   * @param namedDispatcher whether the wrapper comes from a named dispatcher.
   */
  public PortletRequestDispatcherWrapper(PortletRequest request,
                                         PortletResponse response, String path,
                                         String queryString, boolean isForward,
                                         boolean namedDispatcher) {
    // The internal servlet request becomes the wrapped request. The super.* calls below read from
    // it, while the overrides in this class answer from the portlet request.
    super(WrapperUtil.getBasePortletRequest(request).getInternalRequest());

    basePortletRequest = WrapperUtil.getBasePortletRequest(request);
    servletRequest = basePortletRequest.getInternalRequest();
    portletRequest = request;
    // For example, context path "/app" and path "/jsp/view.jsp" give "/app/jsp/view.jsp". A null
    // path, as from a named dispatcher, leaves the URI null.
    requestURI = (path != null) ? portletRequest.getContextPath() + path : null;
    origPath = path;
    this.queryString = queryString;
    this.isForward = isForward;
    this.isNamedDispatcher = namedDispatcher;
    // Must stay false while the constructor sets the portlet attributes, so that none of those
    // setAttribute calls reach the forward-path logic.
    this.needToGetServletPath = false;
    this.servletPath = null;
    this.pathInfo = null;
    // Must be created before the first setInternalAttribute call below, which records old values
    // in this map.
    storedAttributes = new HashMap<String, Object>();

    setInternalAttribute(PORTLET_REQUEST_ATTR, request);
    setInternalAttribute(PORTLET_RESPONSE_ATTR, response);
    setInternalAttribute(PORTLET_CONFIG_ATTR, basePortletRequest
      .getPortletStub()
      .getPortletConfig());

    if (isForward) {
      if (isNamedDispatcher) {

        // A named dispatcher has no path, so the forward attributes are removed for the duration
        // of the dispatch. Their old values are kept for cleanUp.
        setInternalAttribute(SERVLET_FORWARD_REQUEST_URI_ATTR, null);
        setInternalAttribute(SERVLET_FORWARD_CONTEXT_PATH_ATTR, null);
        setInternalAttribute(SERVLET_FORWARD_SERVLET_PATH_ATTR, null);
        setInternalAttribute(SERVLET_FORWARD_PATH_INFO_ATTR, null);
        setInternalAttribute(SERVLET_FORWARD_QUERY_STRING_ATTR, null);
      } else {
        // The servlet path and path info are not known yet. They are filled in by
        // setServletPathAndPathInfo when the WebLogic target servlet path attribute is set during
        // the forward.
        setInternalAttribute(SERVLET_FORWARD_REQUEST_URI_ATTR, requestURI);
        setInternalAttribute(SERVLET_FORWARD_CONTEXT_PATH_ATTR,
          portletRequest.getContextPath());
        setInternalAttribute(SERVLET_FORWARD_QUERY_STRING_ATTR, queryString);
        needToGetServletPath = true;
      }
    }

    // we set/reset any stored include parameters
    servletRequest.prepareIncludeParameters();
  }

  /**
   * Set an internal attribute, saving whatever's there, if anything, first
   * and then setting the internal attribute. This should be used whenever
   * internal attributes are set so they can be reset later when cleanUp
   * is called.
   *  
   * @param name name of attribute to set.
   * @param value object to set attribute to.
   */
  protected void setInternalAttribute(String name, Object value) {
    // The value is saved before it is overwritten so cleanUp can put it back. A second call for
    // the same name would replace the saved original with the first call's value, so each internal
    // name must be set through here only once per wrapper.
    storedAttributes.put(name, getAttribute(name));
    setAttribute(name, value);
  }

  /**
   * Clean up internal attribute info.
   */
  protected void cleanUp() {
    for (String key : storedAttributes.keySet()) {
      // Restoring goes through the overridden setAttribute, so a saved null removes the attribute
      // instead of storing null. Attributes the wrapper never touched are left as they are.
      setAttribute(key, storedAttributes.get(key));
    }
    // this helps make it more clear that the request
    // can't be used anymore.
    storedAttributes = null;
  }

  /**
   * Set the servlet path and path info attrs from a forwarded path.
   * 
   * @param forwardedServletPath servlet path of forwarded path.
   */
  private void setServletPathAndPathInfo(String forwardedServletPath) {
    servletPath = forwardedServletPath;
    // The forwarded servlet path is taken as a prefix of origPath, and whatever is left becomes
    // the path info. For example, origPath "/svc/extra/info" with servlet path "/svc" (length 4)
    // gives path info "/extra/info". A null value throws NullPointerException here.
    int len = servletPath.length();
    // When the servlet path covers the whole original path, pathInfo stays null and the forward
    // path-info attribute is removed.
    if (len < origPath.length()) {
      pathInfo = origPath.substring(len);
    }
    setInternalAttribute(SERVLET_FORWARD_SERVLET_PATH_ATTR, servletPath);
    setInternalAttribute(SERVLET_FORWARD_PATH_INFO_ATTR, pathInfo);
    // Cleared so that only the first WebLogic target attribute sets the forward servlet path and
    // path info. Later sets of that attribute are stored like any other attribute.
    needToGetServletPath = false;
  }

  /**
   * Override setAttribute for the case where we see
   * <code>weblogic.servlet.forward.target_servlet_path</code> to
   * set the forward servlet path and path info here. A null value removes
   * the attribute from the portlet request.
   * 
   * @see javax.servlet.ServletRequestWrapper#setAttribute(java.lang.String,
   * java.lang.Object)
   */
  @Override
  public void setAttribute(String name, Object value) {
    // This check runs before the value is stored, and the WebLogic attribute itself is still
    // written to the portlet request below. Outside path-based forwards the flag is false, so the
    // attribute gets no special handling.
    if (needToGetServletPath && (name != null)
      && name.equals(WEBLOGIC_SERVLET_FORWARD_SERVLET_PATH_ATTR)) {
      setServletPathAndPathInfo((String) value);
    }

    // Attributes live on the portlet request, not on the wrapped servlet request, and a null value
    // removes the attribute. cleanUp relies on this to put back attributes that were absent
    // before.
    if (value == null) {
      portletRequest.removeAttribute(name);
    } else {
      portletRequest.setAttribute(name, value);
    }
  }

  /**
   * Returns an attribute that is in the portlet request.
   * 
   * @param name name of attribute to return.
   * @return attribute in the request with the corresponding name.
   */
  @Override
  public Object getAttribute(String name) {
    return portletRequest.getAttribute(name);
  }

  /**
   * Returns all attributes in the portlet request.
   * 
   * @return Enumeration with all attributes in the request.
   */
  public Enumeration getAttributeNames() {
    return portletRequest.getAttributeNames();
  }

  /**
   * Returns the scheme in the portlet request.
   * 
   * @return the scheme used in the request.
   */
  public String getScheme() {
    return portletRequest.getScheme();
  }

  /**
   * Returns the server name in the portlet request.
   * 
   * @return the server name used in the request.
   */
  public String getServerName() {
    return portletRequest.getServerName();
  }

  /**
   * Returns the server port in the portlet request.
   * 
   * @return the server post number used in the request.
   */
  public int getServerPort() {
    return portletRequest.getServerPort();
  }

  /**
   * Removes an attribute from the request.
   * 
   * @param name name of the attribute to remove.
   */
  @Override
  public void removeAttribute(String name) {
    portletRequest.removeAttribute(name);
  }

  /**
   * Returns the locale of request.
   * 
   * @return communication locale of the request.
   */
  public Locale getLocale() {
    return portletRequest.getLocale();
  }

  /**
   * Returns the locale's of the request.
   * 
   * @return Enumeration of the possible locales of the request.
   */
  public Enumeration getLocales() {
    return portletRequest.getLocales();
  }

  /**
   * Returns if the communication in the request is secure.
   * 
   * @return true if request is secure, false otherwise.
   */
  public boolean isSecure() {
    return portletRequest.isSecure();
  }

  /**
   * Returns the authentication type in the request.
   * 
   * @return authentication type string of the request.
   */
  public String getAuthType() {
    return portletRequest.getAuthType();
  }

  /**
   * Returns the cookies in the portlet request.
   * 
   * @return cookie array of the request.
   */
  public Cookie[] getCookies() {
    return portletRequest.getCookies();
  }

  /**
   * Returns the context path in the portlet request.
   * 
   * @return context path for the request.
   */
  public String getContextPath() {
    return portletRequest.getContextPath();
  }

  /**
   * Returns the remote user in the portlet request.
   * 
   * @return name of remote user for the request.
   */
  public String getRemoteUser() {
    return portletRequest.getRemoteUser();
  }

  /**
   * Returns the user principal in the portlet request.
   * 
   * @return user principal of the request.
   */
  public Principal getUserPrincipal() {
    return portletRequest.getUserPrincipal();
  }

  /**
   * Returns the requested session id in the portlet request.
   * 
   * @return string session id of the request.
   */
  @Override
  public String getRequestedSessionId() {
    return portletRequest.getRequestedSessionId();
  }

  /**
   * Returns if the requested session ID is valid for the portlet request.
   * 
   * @return true if the requested session id is valid, false otherwise.
   */
  @Override
  public boolean isRequestedSessionIdValid() {
    return portletRequest.isRequestedSessionIdValid();
  }

  /**
   * Returns the local port number in the portlet request. Not used in this
   * implementation.
   * 
   * @return local port number (always returns 0).
   */
  public int getLocalPort() {
    return 0;
  }

  /**
   * Returns the remote port number in the portlet request. Not used in this
   * implementation.
   * 
   * @return remote port number(always returns 0).
   */
  public int getRemotePort() {
    return 0;
  }

  /**
   * Returns the remote address of the portlet request. Not used in this
   * implementation.
   * 
   * @return remote address of request(always returns null).
   */
  public String getRemoteAddr() {
    return null;
  }

  /**
   * Returns the remote host in the portlet request. Not used in this
   * implementation.
   * 
   * @return remote host(always returns null).
   */
  public String getRemoteHost() {
    return null;
  }

  /**
   * Returns the local address of the portlet request. Not used in this
   * implementation.
   * 
   * @return local address(always returns null).
   */
  public String getLocalAddr() {
    return null;
  }

  /**
   * Returns the local name of the portlet request. Not used in this
   * implementation.
   * 
   * @return local name(always returns null).
   */
  public String getLocalName() {
    return null;
  }

  /**
   * Returns the real path of the portlet request. Not used in this
   * implementation.
   * 
   * @param pathName name of path to process.
   * @return real path (always returns null).
   */
  public String getRealPath(String pathName) {
    return null;
  }

  /**
   * Returns the request URL of the portlet request. Not used in this
   * implementation.
   * 
   * @return StringBuffer request for the request(always returns null).
   */
  public StringBuffer getRequestURL() {
    return null;
  }

  /**
   * Returns the character encoding type of the portlet request.
   * 
   * @return character encoding type of the request.
   */
  public String getCharacterEncoding() {
    // Only action and resource requests (ClientDataRequest) carry a body. Render and event
    // requests give null here, 0 for the length, and null streams and readers.
    if (portletRequest instanceof ClientDataRequest) {
      return ((ClientDataRequest) portletRequest).getCharacterEncoding();
    }

    return null;
  }

  /**
   * Changes the character set for this portlet request.
   * 
   * @param enc new character encoding for the request.
   * @throws UnsupportedEncodingException if <I>enc</I> is unsupported.
   */
  public void setCharacterEncoding(String enc)
    throws UnsupportedEncodingException {
    // For requests without a body, the encoding is silently ignored.
    if (portletRequest instanceof ClientDataRequest) {
      ((ClientDataRequest) portletRequest).setCharacterEncoding(enc);
    }
  }

  /**
   * Returns the content type of the portlet request.
   * 
   * @return content type of the request.
   */
  public String getContentType() {
    if (portletRequest instanceof ClientDataRequest) {
      return ((ClientDataRequest) portletRequest).getContentType();
    }

    return null;
  }

  /**
   * Gets the the content length of the portlet request.
   * 
   * @return content length of the request.
   */
  public int getContentLength() {
    if (portletRequest instanceof ClientDataRequest) {
      return ((ClientDataRequest) portletRequest).getContentLength();
    }

    return 0;
  }

  /**
   * Returns the portlet request input stream as a ServletInputStream for
   * servlet APIs, wrapping it if it isn't one already.
   * 
   * @return ServletInputStream for the current portlet request.
   * @throws IOException when getting the input stream from the underlying
   * portlet request throws one.
   */
  public ServletInputStream getInputStream() throws IOException {
    if (portletRequest instanceof ClientDataRequest) {
      InputStream is = ((ClientDataRequest) portletRequest)
        .getPortletInputStream();
      // A stream that is already a ServletInputStream is returned as it is. Any other stream is
      // adapted so servlet code can read it.
      if (is instanceof ServletInputStream) {
        return (ServletInputStream) is;
      } else {
        return new ServletInputStreamImpl(is);
      }
    }

    return null;
  }

  /**
   * Returns a BufferedReader from the portlet request.
   * 
   * @return BufferedReader from the the portlet request.
   * @throws IOException when trying to get the BufferedReader from the
   * underlying portlet request throws one.
   */
  public BufferedReader getReader() throws IOException {
    if (portletRequest instanceof ClientDataRequest) {
      return ((ClientDataRequest) portletRequest).getReader();
    }
    return null;
  }

  /**
   * Returns protocol of the portlet request.
   * 
   * @return protocol of the portlet request.
   */
  public String getProtocol() {
    // Portlets marked JSR 168 compatible get a null protocol. All others get the fixed value
    // "HTTP/1.1", whatever the client actually used.
    if (basePortletRequest.getPortletStub()
      .getPortletDescriptor()
      .isJsr168Compatible()) {
      return null;
    } else {
      return "HTTP/1.1";
    }
  }

  /**
   * Returns a header of the corresponding name, wrapped by the internal portlet
   * request.
   * 
   * @param name name of the header.
   * @return header string for the corresponding name.
   */
  public String getHeader(String name) {
    Enumeration<String> e = portletRequest.getProperties(name);

    if (e == null) {
      return null;
    }

    // Only the first value of a multi-valued property is returned. A missing or empty enumeration
    // gives null.
    if (e.hasMoreElements()) {
      return e.nextElement();
    }

    return null;
  }

  /**
   * Returns all of the header names in the portlet request.
   * 
   * @return enumeration of header names in the request.
   */
  public Enumeration getHeaderNames() {
    return portletRequest.getPropertyNames();
  }

  /**
   * Returns all the headers of in the corresponding named property.
   * 
   * @param name name of the header to search for.
   * @return all headers whose names match <I>name</I>.
   */
  public Enumeration getHeaders(String name) {
    return portletRequest.getProperties(name);
  }

  /**
   * Returns the date header of the corresponding named header.
   * 
   * @param name name of date header to search for.
   * @return date with the header <I>name</I>, returns -1 if the name is not
   * found.
   */
  public long getDateHeader(String name) {
    String header = getHeader(name);

    if (header != null) {
      try {
    	// new Date(String) throws IllegalArgumentException on text it cannot parse. That case
    	// returns -1, the same as a missing header.
    	return (new Date(StringUtils.upto(header, ';'))).getTime();
      } catch (IllegalArgumentException iae) {
        return -1;
      }
    }

    return -1;
  }

  /**
   * Returns the int header of the corresponding name.
   * 
   * @param name name of the int header to find.
   * @return int header that has the given <I>name</I>, returns -1 if not found.
   */
  public int getIntHeader(String name) {
    String header = getHeader(name);

    if (header != null) {
      try {
        // Text that is not a plain decimal integer, including text with surrounding spaces,
        // returns -1. A header whose value is "-1" cannot be told apart from a missing one.
        return Integer.parseInt(header);
      } catch (NumberFormatException nfe) {
        return -1;
      }
    }

    return -1;
  }

  /**
   * Returns a parameter in the portlet request.
   * 
   * @param name name of parameter value to find.
   * @return parameter in the request with the corresponding <I>name</I>,
   * returns null if not found.
   */
  public String getParameter(String name) {
    Map<String, String[]> includes = servletRequest.getIncludeParameters();
    // Include parameters take precedence. When a name exists in both places, only the first
    // include value is returned and the portlet value is ignored.
    String[] value = includes.get(name);

    if (value != null) {
      return value[0];
    }

    return portletRequest.getParameter(name);
  }

  /**
   * Returns all parameter values in the portlet request.
   * 
   * @param name name of the parameter values to find.
   * @return array of parameter values in the request.
   */
  @Override
  public String[] getParameterValues(String name) {
    Map<String, String[]> includes = servletRequest.getIncludeParameters();
    // Include values are passed first, ahead of the portlet request's values.
    return PortletParameters.appendArrays(
    		includes.get(name),
    		portletRequest.getParameterValues(name));
  }

  /**
   * Returns a parameter map of the portlet request.
   * 
   * @return unmodifiable parameter map of the portlet request.
   */
  @Override
  public Map getParameterMap() {
	Map<String, String[]> includeMap = servletRequest.getIncludeParameters();
	Map<String, String[]> portletMap = portletRequest.getParameterMap();
	includeMap = PortletParameters.appendMaps(includeMap, portletMap, true);
    // The caller gets a read-only view. Trying to change it throws UnsupportedOperationException.
    return Collections.unmodifiableMap(includeMap);
  }

  /**
   * Returns parameter names in the portlet request. Include parameter names
   * come first, followed by the portlet request's parameter names.
   * 
   * @return parameter names in the request.
   */
  @Override
  public Enumeration getParameterNames() {
    Map<String, String[]> includes = servletRequest.getIncludeParameters();

    // With no include parameters, the portlet request's names are returned unchanged.
    if (includes.size() == 0) {
      return portletRequest.getParameterNames();
    }

    // Keeps insertion order, so include names come first. A name present in both sources keeps its
    // include position and appears only once.
    LinkedHashSet<String> merged = new LinkedHashSet<String>();
    merged.addAll(includes.keySet());

    Enumeration<String> e = portletRequest.getParameterNames();

    while (e.hasMoreElements()) {
      merged.add(e.nextElement());
    }

    return Collections.enumeration(merged);
  }

  /**
   * Returns the query string of the request.
   * 
   * @return query string of the request.
   */
  @Override
  public String getQueryString() {
    return queryString;
  }

  /**
   * Returns the request URI of the request.
   * 
   * @return request URI of the request.
   */
  @Override
  public String getRequestURI() {
    if (isForward) {
      if (isNamedDispatcher) {
        // A named forward has no path of its own, so the URI comes from the wrapped request.
        return super.getRequestURI();
      }
      return requestURI;
    } else {
      // Includes report the include attribute that is set on the wrapped servlet request.
      // super.getAttribute skips this class's override, which reads the portlet request.
      return (String) super.getAttribute(SERVLET_INCLUDE_REQUEST_URI_ATTR);
    }
  }

  /**
   * Returns the servlet path of the request.
   * 
   * @return servlet path of the request.
   */
  @Override
  public String getServletPath() {
    if (isForward) {
      // A path-based forward reports the target's servlet path once the WebLogic target attribute
      // has been seen; named forwards, and forwards before it, read the wrapped request.
      return (isNamedDispatcher || servletPath == null) ? super.getServletPath() : servletPath;
    } else {
      return (String) super.getAttribute(SERVLET_INCLUDE_SERVLET_PATH_ATTR);
    }
  }

  /**
   * Returns the path information of the request.
   * 
   * @return PathInfo from the request.
   */
  @Override
  public String getPathInfo() {
    if (isForward) {
      if (isNamedDispatcher) {
        return super.getPathInfo();
      }
     // Null until the WebLogic target attribute has been seen, and also null when the servlet path
     // covers the whole forwarded path.
     return pathInfo;    
    } else {
      return (String) super.getAttribute(SERVLET_INCLUDE_PATH_INFO_ATTR);
    }
  }

  /**
   * Returns the path translated to a real path.
   * 
   * @return the path translated to a real path.
   */
  public String getPathTranslated() {
    // Both parts must be non-null. For example, "/svc" plus "/extra/info" is resolved as
    // "/svc/extra/info" against the servlet context. Otherwise the result is null.
    if ((getServletPath() != null) && (getPathInfo() != null)) {
      String path = getServletPath() + getPathInfo();
      ServletContext servletContext = ((PortletContextImpl) PortletContextManager.getPortletContext(null))
        .getServletContext();
      return servletContext.getRealPath(path);
    }

    return null;
  }

  /**
   * Returns if the user with the corresponding role is in the request.
   * 
   * @param role role to check the user against.
   * @return true if the user with the corresponding <I>role</I> is in the
   * request, false otherwise.
   */
  public boolean isUserInRole(String role) {
    return portletRequest.isUserInRole(role);
  }

  /**
   * Indicates whether this is a "GET" or a "POST" request.
   *
   * @return a String specifying the HTTP method used to make the request.
   */
  @Override
  public String getMethod() {
    if (portletRequest instanceof RenderRequest) {
      return "GET";
    }

    if (portletRequest instanceof ClientDataRequest) {
      return ((ClientDataRequest) portletRequest).getMethod();
    }

    // Render requests always report GET. Action and resource requests report their own method. Any
    // other request type is cast to EventRequest, and a request that is none of these throws
    // ClassCastException.
    return ((EventRequest) portletRequest).getMethod();
  }

  /**
   * Returns this portlet request's session.
   * 
   * @return this <I>PortletRequestDispatcherWrapper</I>'s instance of
   * javax.servlet.http.HttpSession.
   */
  @Override
  public HttpSession getSession() {
    PortletSession ps = portletRequest.getPortletSession();

    if (ps == null) {
      // Unlike getSession(false), a missing session here is reported as a NullPointerException
      // with a formatted message instead of a null return.
      throw new NullPointerException(formatter
        .portletRequestGetSessionReturnedNull(portletRequest.getClass()
          .getName()));
    }

    // A new wrapper is made on every call, so two calls never return the same object, even for the
    // same portlet session.
    return new SessionDispatchWrapper(ps);
  }

  /**
   * Returns this portlet request's session.
   * 
   * @param create true if a new session should be created if necessary, false
   * otherwise.
   * @return this <I>PortletRequestDispatcherWrapper</I>'s instance of
   * javax.servlet.http.HttpSession.
   */
  @Override
  public HttpSession getSession(boolean create) {
    PortletSession ps = portletRequest.getPortletSession(create);

    if (ps == null) {
      // With create false and no existing session, this returns null instead of throwing.
      return null;
    }

    return new SessionDispatchWrapper(ps);
  }

  /**
   * RequestDispatcher wrapper specifically for the forward operation, as it
   * requires special handling.
   */
  protected class PortletForwardRequestDispatcher
    implements RequestDispatcher {

    /** True dispatcher that this wrapper is around. */
    private RequestDispatcher realDispatcher = null;

    /**
     * Construct a new PortletForwardRequestDispatcher with the 
     * given request dispatcher.
     * 
     * @param rd request dispatcher to wrap around.
     */
    protected PortletForwardRequestDispatcher(RequestDispatcher rd) {
      realDispatcher = rd;
    }

    /**
     * Forwards this request to another JSP.
     * 
     * @see
     * javax.servlet.RequestDispatcher#forward(javax.servlet.ServletRequest,
     * javax.servlet.ServletResponse)
     */
    public void forward(ServletRequest request, ServletResponse response)
      throws ServletException, IOException {
      realDispatcher.forward(request, response);
    }

    /**
     * Delegates to the real RequestDispatcher's include method, but handles
     * the case where the response is being wrapped in a ServletResponseWrapper
     * object to which isForward has to be set as well.
     * 
     * @see
     * javax.servlet.RequestDispatcher#include(javax.servlet.ServletRequest,
     * javax.servlet.ServletResponse)
     */
    public void include(ServletRequest request, ServletResponse response)
      throws ServletException, IOException {
      // Unwrap the response to find the portlet response wrapper, which may
      // be hidden under other response wrappers.

      PortletResponseDispatcherWrapper portletResponse = null;
      ServletResponse sResponse = response;

      // Walks down the chain of response wrappers until it finds the portlet response wrapper or
      // reaches a response that is not a wrapper. In the second case portletResponse stays null
      // and only the request flag is switched.
      while (portletResponse == null) {
        if (sResponse instanceof PortletResponseDispatcherWrapper) {
          portletResponse = (PortletResponseDispatcherWrapper) sResponse;
          break;
        }
        if (sResponse instanceof ServletResponseWrapper) {
          sResponse = ((ServletResponseWrapper) sResponse).getResponse();
        } else {
          break;
        }
      }

      try {
        // During a nested include, the request and response report include paths. The finally
        // block always restores forward mode, even if the include throws. Restoring true is
        // correct because this dispatcher is handed out only while isForward is true.
        isForward = false;
        if (portletResponse != null) {
          portletResponse.setIsForward(false);
        }

        realDispatcher.include(request, response);
      } finally {
        isForward = true;

        if (portletResponse != null) {
          portletResponse.setIsForward(true);
        }
      }
    }
  }

  /**
   * Returns a request dispatcher for the given path. For forwards the
   * dispatcher is wrapped so that includes made through it are treated as
   * includes.
   * 
   * @param path path for the request.
   * @return RequestDispatcher for this request, based on <I>path</I>.
   */
  @Override
  public RequestDispatcher getRequestDispatcher(String path) {
    // Only forwards need the wrapper. During an include, isForward is false and the plain
    // dispatcher is returned.
    if (isForward) {
      return new PortletForwardRequestDispatcher(super.getRequestDispatcher(path));
    } else {
      return super.getRequestDispatcher(path);
    }
  }
}
