/*
 * Serves JSF's ExternalContext calls for a request handled through the portlet adapter, forwarding
 * most of them to the servlet request, response and context it was built with. The constructor
 * finds the FacesRequest and FacesResponse inside the wrapper chains. URL encoding goes first
 * through FacesResponse's rewriter and then through the outer response. Namespacing and the
 * session map use the FacesRequest scope key, and redirect only records a URL on the
 * FacesResponse. Attribute, header, parameter, cookie, session and init-parameter maps are built
 * lazily on first request and then reused for the life of this object.
 */
package com.bea.portlet.adapter.faces.context;

import com.bea.p13n.util.debug.Debug;
import com.bea.portlet.adapter.faces.FacesRequest;
import com.bea.portlet.adapter.faces.FacesResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.Principal;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.faces.FacesException;
import javax.faces.context.ExternalContext;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Implementation of portable ExternalContext interface. Services requests from
 * the FacesServlet.
 */
public class ExternalContextImpl extends ExternalContext {

  /**
   * Expects both chains to contain a FacesRequest and a FacesResponse, which
   * FacesContextFactoryImpl checks before building this. scopeKey is read once here and later used
   * by encodeNamespace.
   */
  public ExternalContextImpl(ServletContext servletContext, HttpServletRequest request, HttpServletResponse response) {
    this.servletContext = servletContext;
    this.request = request;
    this.facesRequest = unwrapToFacesRequest(request);
    this.response = response;
    this.facesResponse = unwrapToFacesResponse(response);
    this.scopeKey = facesRequest.getScopeKey();
  }

  public void dispatch(String path) throws IOException {
    if (path == null) {
      throw new NullPointerException();
    }

    RequestDispatcher requestDispatcher = request.getRequestDispatcher(path);
    // A null dispatcher means the path cannot be served, and that is reported as an
    // IllegalArgumentException carrying the path.
    if (requestDispatcher == null) {
      throw new IllegalArgumentException(path);
    }

    try {
      // include rather than forward writes the dispatched output into the current response.
      // ServletException is rethrown as FacesException, while IOException passes through.
      requestDispatcher.include(request, response);
    } catch (ServletException e) {
      throw new FacesException(e);
    }
  }

  public String encodeActionURL(String url) {
    if (url == null) {
      throw new NullPointerException("url");
    }

    // The URL is encoded twice: first by FacesResponse, which uses the stub's URLRewriter when one
    // is set and otherwise its own encodeURL, then by the outer response's encodeURL.
    try {
      url = facesResponse.encodeActionURL(url);
    } catch (URISyntaxException ignored) {
      debug.out("ignored", ignored);
    }

    return (response.encodeURL(url));
  }

  public String encodeNamespace(String name) {
    // Plain concatenation with the scope key captured at construction: scope key "p1_" and name
    // "form" give "p1_form", and a null scope key yields "nullform".
    return this.scopeKey + name;
  }

  public String encodeResourceURL(String url) {
    if (url == null) {
      throw new NullPointerException("url");
    }

    // Same two-stage encoding as encodeActionURL, except that the rewriter is told the URL is a
    // resource.
    try {
      url = facesResponse.encodeResourceURL(url);
    } catch (URISyntaxException ignored) {
      debug.out("ignored", ignored);
    }

    return (response.encodeURL(url));
  }

  public Map getApplicationMap() {
    // Created on first use and cached, so every caller within this context gets the same map
    // instance.
    if (applicationMap == null) {
      applicationMap = new FacesPortletApplicationMap(servletContext);
    }
    return applicationMap;
  }

  public String getAuthType() {
    return request.getAuthType();
  }

  public Object getContext() {
    return servletContext;
  }

  public String getInitParameter(String name) {
    if (name == null) {
      throw new NullPointerException();
    }
    return servletContext.getInitParameter(name);
  }

  public Map getInitParameterMap() {
    if (initParameterMap == null) {
      initParameterMap = new FacesPortletInitParameterMap(servletContext);
    }
    return initParameterMap;
  }

  public String getRemoteUser() {
    return request.getRemoteUser();
  }

  public void setRequest(Object request) {
    // Only the request field changes; facesRequest, scopeKey and any maps already built are not
    // reassigned. A null argument fails with a NullPointerException from getClass() in the else
    // branch.
    if (request instanceof HttpServletRequest) {
      this.request = (HttpServletRequest) request;
    }
    else {
      throw new UnsupportedOperationException(
        "Unsupported request type in setRequest:  " + request.getClass().getName());
    }
  }

  public void setRequestCharacterEncoding(String encoding)
    throws UnsupportedEncodingException {
    request.setCharacterEncoding(encoding);
  }

  public String getRequestCharacterEncoding() {
    return request.getCharacterEncoding();
  }

  public String getRequestContentType() {
    return request.getContentType();
  }

  public Object getRequest() {
    return request;
  }

  public String getRequestContextPath() {
    return request.getContextPath();
  }

  public Map getRequestCookieMap() {
    if (requestCookieMap == null) {
      requestCookieMap = new FacesPortletRequestCookieMap(request);
    }
    return requestCookieMap;
  }

  public Map getRequestHeaderMap() {
    if (requestHeaderMap == null) {
      requestHeaderMap = new FacesPortletRequestHeaderMap(request);
    }
    return requestHeaderMap;
  }

  public Map getRequestHeaderValuesMap() {
    if (requestHeaderValuesMap == null) {
      requestHeaderValuesMap = new FacesPortletRequestHeaderValuesMap(request);
    }
    return requestHeaderValuesMap;
  }

  public Locale getRequestLocale() {
    return request.getLocale();
  }

  public Iterator getRequestLocales() {
    return new LocalesIterator(request.getLocales());
  }

  public Map getRequestMap() {
    if (requestMap == null) {
      requestMap = new FacesPortletRequestMap(request);
    }
    return requestMap;
  }

  public Map getRequestParameterMap() {
    if (requestParameterMap == null) {
      requestParameterMap = new FacesPortletRequestParameterMap(request);
    }
    return requestParameterMap;
  }

  public Iterator getRequestParameterNames() {
    // Names come from the keys of the request's parameter map rather than from
    // getParameterNames().
    return request.getParameterMap().keySet().iterator();
  }

  public Map getRequestParameterValuesMap() {
    if (requestParameterValuesMap == null) {
      requestParameterValuesMap = new FacesPortletRequestParameterValuesMap(request);
    }
    return requestParameterValuesMap;
  }

  public String getRequestPathInfo() {
    return request.getPathInfo();
  }

  public String getRequestServletPath() {
    return request.getServletPath();
  }

  public URL getResource(String path) throws MalformedURLException {
    if (path == null) {
      throw new NullPointerException();
    }

    return servletContext.getResource(path);
  }

  public InputStream getResourceAsStream(String path) {
    if (path == null) {
      throw new NullPointerException();
    }

    return servletContext.getResourceAsStream(path);
  }

  public Set getResourcePaths(String path) {
    if (path == null) {
      throw new NullPointerException();
    }

    return servletContext.getResourcePaths(path);
  }

  public Object getResponse() {
    return response;
  }

  public String getResponseCharacterEncoding() {
    return response.getCharacterEncoding();
  }

  public String getResponseContentType() {
    return response.getContentType();
  }

  public void setResponseCharacterEncoding(String encoding) {
    response.setCharacterEncoding(encoding);
  }

  public void setResponse(Object response) {
    // As with setRequest, facesResponse is not replaced, so redirect and URL encoding still go
    // through the FacesResponse found at construction.
    if (response instanceof HttpServletResponse) {
      this.response = (HttpServletResponse) response;
    }
    else {
      throw new UnsupportedOperationException(
        "Unsupported response type in setResponse:  " + response.getClass().getName());
    }
  }

  public Object getSession(boolean create) {
    return request.getSession(create);
  }

  public Map getSessionMap() {
    if (sessionMap == null) {
      // Reads the scope key from the FacesRequest again instead of using the cached scopeKey
      // field, and FacesPortletSessionMap receives it along with the request.
      sessionMap = new FacesPortletSessionMap(request, facesRequest.getScopeKey());
    }
    return sessionMap;
  }

  public Principal getUserPrincipal() {
    return request.getUserPrincipal();
  }

  public boolean isUserInRole(String role) {
    if (role == null) {
      throw new NullPointerException();
    }
    return request.isUserInRole(role);
  }

  public void log(String message) {
    if (message == null) {
      throw new NullPointerException();
    }
    servletContext.log(message);
  }

  public void log(String message, Throwable exception) {
    // Both arguments are required; if either is null the method throws before anything is logged.
    if ((message == null) || (exception == null)) {
      throw new NullPointerException();
    }
    servletContext.log(message, exception);
  }

  public void redirect(String path) {
    if (path == null) {
      throw new NullPointerException();
    }

    // No redirect is sent here. The path is stored on the FacesResponse, which passes it to the
    // shared stub, and it can later be read back through getRedirectURL().
    facesResponse.setRedirectURL(path);
  }

  /**
   * Returns the request itself when it is a FacesRequest; otherwise it walks
   * HttpServletRequestWrapper layers from the outside in until one is a FacesRequest. The walk
   * stops at the first layer that is not an HttpServletRequestWrapper. If no FacesRequest is met
   * the result is null, and only the assertion reports it, when assertions are enabled.
   */
  private FacesRequest unwrapToFacesRequest(HttpServletRequest request) {
    ServletRequest currentRequest = request;

    if (currentRequest instanceof FacesRequest) {
      return (FacesRequest) currentRequest;
    }

    FacesRequest foundFacesRequest = null;
    while (currentRequest instanceof HttpServletRequestWrapper) {
      if (currentRequest instanceof FacesRequest) {
        foundFacesRequest = (FacesRequest) currentRequest;
        break;
      }
      currentRequest = ((HttpServletRequestWrapper) currentRequest).getRequest();
    }

    assert foundFacesRequest != null : "did not find a FacesRequest in the wrapper chain";
    return foundFacesRequest;
  }

  /**
   * Mirrors unwrapToFacesRequest over HttpServletResponseWrapper layers to find the FacesResponse.
   */
  private FacesResponse unwrapToFacesResponse(HttpServletResponse response) {
    ServletResponse currentResponse = response;

    if (currentResponse instanceof FacesResponse) {
      return (FacesResponse) currentResponse;
    }

    FacesResponse foundFacesResponse = null;
    while (currentResponse instanceof HttpServletResponseWrapper) {
      if (currentResponse instanceof FacesResponse) {
        foundFacesResponse = (FacesResponse) currentResponse;
        break;
      }
      currentResponse = ((HttpServletResponseWrapper) currentResponse).getResponse();
    }

    assert foundFacesResponse != null : "did not find a FacesResponse in the wrapper chain";
    return foundFacesResponse;
  }

  private static final Debug debug = Debug.getInstance(ExternalContextImpl.class);

  /**
   * Fixed at construction from the FacesRequest and used to prefix names in encodeNamespace.
   */
  private String scopeKey;

  private HttpServletRequest request;
  private FacesRequest facesRequest;
  private HttpServletResponse response;
  private FacesResponse facesResponse;
  private ServletContext servletContext;

  private FacesPortletApplicationMap applicationMap;
  private FacesPortletInitParameterMap initParameterMap;
  private FacesPortletRequestHeaderMap requestHeaderMap;
  private FacesPortletRequestHeaderValuesMap requestHeaderValuesMap;
  private FacesPortletRequestMap requestMap;
  private FacesPortletRequestParameterMap requestParameterMap;
  private FacesPortletRequestParameterValuesMap requestParameterValuesMap;
  private FacesPortletSessionMap sessionMap;
  private FacesPortletRequestCookieMap requestCookieMap;
}
