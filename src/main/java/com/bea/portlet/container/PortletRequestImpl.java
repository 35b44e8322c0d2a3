package com.bea.portlet.container;

import com.bea.p13n.util.debug.Debug;
import com.bea.portlet.container.descriptor.ContainerRuntimeOptionsUtil;
import com.bea.portlet.context.ContainerActionRequest;
import com.bea.portlet.context.ContainerRequest;
import com.bea.portlet.logging.IPortletContainerExceptionTextFormatter;
import com.bea.portlet.logging.PortletLoggerFactory;
import com.bea.portlet.prefs.spi.PortletPreferencesId;
import com.bea.portlet.prefs.spi.PreferencePersistenceDelegate;
import com.bea.portlet.prefs.spi.PreferenceStoreException;
import com.bea.wsrp.producer.adapter.PortletPreferencesPlugin;

import java.security.Principal;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.portlet.PortalContext;
import javax.portlet.PortletMode;
import javax.portlet.PortletPreferences;
import javax.portlet.PortletRequest;
import javax.portlet.PortletSession;
import javax.portlet.PreferencesValidator;
import javax.portlet.WindowState;
import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;

/**
 * Base portlet request that reads headers, attributes and parameters from the wrapped servlet
 * request, and mode, window state, namespace data and content types from the container request.
 */
public abstract class PortletRequestImpl implements PortletRequest {
   /**
    * Request attribute set by the portlet container implementations if some proxied resources in
    * the request need rewriting.
    */
   public static final String REWRITE_RESOURCE =
      "oracle.portlet.server.resourceRequiresRewriting";

   /**
    * Request attribute set by the portlet container implementations to control whether
    * stateless URLs are used when rewriting proxied resources.
    */
   public static final String USE_STATELESS_PROXYING =
      "oracle.portlet.server.useStatelessProxying";

   public static final String WSRP_HEADER_MODE =ContainerRuntimeOptionsUtil.WSRP_HEADER_MODE.name;
   public static final String ESCAPE_XML_ENCODE_URL = ContainerRuntimeOptionsUtil.ESCAPE_XML_ENCODE_URLS.name;

   protected static final String ERROR_MESSAGE_RENDER ="com.oracle.portlet.server.errorMessageRender";

   private static final IPortletContainerExceptionTextFormatter formatter = PortletLoggerFactory.getContainerFormatter();
   private static final Debug debug = Debug.getInstance(PortletRequestImpl.class);
   protected ContainerRequest containerRequest = null;
   protected HttpServletRequestImpl httpRequest = null;
   protected ServletContext servletContext = null;
   private HashMap<String, Object> internalAttributes = null;
   private PortalContext portalContext;
   protected PortletStub portletStub;
   private PortletPreferences preferences = null;

   protected PortletRequestImpl(ContainerRequest containerRequest, HttpServletRequestImpl request,
                                ServletContext servletContext, PortletStub portletStub) {
      assert containerRequest != null;
      assert request != null;
      assert servletContext != null;
      assert request != null;
      this.containerRequest = containerRequest;
      this.portalContext = new PortalContextImpl(this);
      this.httpRequest = request;
      this.servletContext = servletContext;
      this.portletStub = portletStub;
      // Guarded by synchronizing on the map itself; it is never reassigned after construction, so
      // the lock object stays the same.
      this.internalAttributes = new java.util.HashMap();    // NO I18N

      // The WSRP header mode is only set when the container request carries one; a portlet-level
      // runtime option then takes precedence over the request-level value.
      if ((containerRequest.getWsrpHeaderMode() != null)) {
         /**
          * Override the request level headerMode if this is set at portlet
          * level
          */
         String headerMode = portletStub.getPortletDescriptor().getRuntimeOptionValue(ContainerRuntimeOptionsUtil.WSRP_HEADER_MODE.name);
         if (headerMode == null)
            headerMode = containerRequest.getWsrpHeaderMode();

         // Relies on httpRequest being assigned above, since setAttribute writes to it.
         this.setAttribute(WSRP_HEADER_MODE, headerMode);
         request.setDefaultHeaderMode(headerMode); 
      }

   }

   /**
    * @see javax.portlet.PortletRequest#getPortletMode()
    */
   public PortletMode getPortletMode() {
      return containerRequest.getPortletMode();
   }

   /**
    * @see javax.portlet.PortletRequest#getWindowState()
    */
   public WindowState getWindowState() {
      return containerRequest.getWindowState();
   }

   /**
    * @see javax.portlet.PortletRequest#isWindowStateAllowed(WindowState)
    * Gets the support window status for the specific mime-type and the specific portlet mode.
    * A portlet in view mode rendering text/xml content may only support the NORMAL window state,
    * whereas in PDA mode the same portlet may support NORMAL, MAXIMIZIED and MINIMIZED.
    */
   public boolean isWindowStateAllowed(WindowState state) {
      return portletStub.isWindowStateSupported(state, containerRequest.getResponseContentTypes());
   }

   /**
    * @see javax.portlet.PortletRequest#isPortletModeAllowed(PortletMode)
    */
   public boolean isPortletModeAllowed(PortletMode mode) {
      return portletStub.isPortletModeSupported(mode, containerRequest.getResponseContentTypes());
   }

   /**
    * @see javax.portlet.PortletRequest#getPortletSession()
    */
   public PortletSession getPortletSession() {
      return getPortletSession(true);
   }

   /**
    * @see javax.portlet.PortletRequest#getPortletSession(boolean)
    */
   public PortletSession getPortletSession(boolean create) {
      return RuntimeFactory.getPortletSession(httpRequest, this, containerRequest, create);
   }

   /**
    * A portlet's content types differ in different portlet mode. Portlet may return text/xml
    * in view mode and return text/vnd.wap.wml in other modes. So it goes to the stub to find
    * a matching response content type; null is returned if there is no match.
    */
   public String getResponseContentType() {
      // Returns the first requested type, in the portal's order, that the portlet supports in the
      // current mode, so the portal's preference wins over the portlet's.
      Enumeration<String> types = containerRequest.getResponseContentTypes();
      while (types.hasMoreElements()) {
         String type = types.nextElement();
         String matching = portletStub.getSupportedMimeType(this.getPortletMode(), type);
         if (matching != null)
            return matching;
      }
      return null;
   }

   /**
    * Ordered list of mime-type the portal accepts for the response to the incoming request
    */
   public Enumeration getResponseContentTypes() {
      // LinkedHashSet keeps the portal's order and drops duplicates when two requested types map
      // to the same supported type; the result is empty if nothing matches.
      LinkedHashSet<String> supportedTypes = new LinkedHashSet<String>();
      Enumeration<String> types = containerRequest.getResponseContentTypes();
      while (types.hasMoreElements()) {
         String type = types.nextElement();
         String matching = portletStub.getSupportedMimeType(this.getPortletMode(), type);
         if (matching != null)
            supportedTypes.add(matching);
      }
      return java.util.Collections.enumeration(supportedTypes);
   }

   public String getClientHeader(String name) {
      return httpRequest.getHeader(name);
   }

   public Enumeration getClientHeaders(String name) {
      return httpRequest.getHeaders(name);
   }

   public Enumeration getClientHeaderNames() {
      return httpRequest.getHeaderNames();
   }

   public String getAuthType() {
      return httpRequest.getAuthType();
   }

   public String getContextPath() {
      return httpRequest.getContextPath();
   }

   public String getRemoteUser() {
      return SecurityUtil.getRemoteUser(portletStub, containerRequest);
   }

   public java.security.Principal getUserPrincipal() {
      return SecurityUtil.getUserPrincipal(portletStub, containerRequest);
   }

   public boolean isUserInRole(String givenRole) {
      return SecurityUtil.isUserInRole(givenRole, portletStub, containerRequest, httpRequest);
   }

   public Object getAttribute(String name) {
      return httpRequest.getAttribute(name);
   }

   public Enumeration getAttributeNames() {
      return httpRequest.getAttributeNames();
   }

   /**
    * This will override the previous stored values.
    */
   public void setAttribute(String name, Object value) {
      if (name == null)
         throw new IllegalArgumentException(formatter.nullRequestAttributeName());
      // A null value removes the attribute rather than storing null.
      if (value == null) {
         httpRequest.removeAttribute(name);
      }
      else
         httpRequest.setAttribute(name, value);
   }

   public void removeAttribute(String name) {
      httpRequest.removeAttribute(name);
   }

   /**
    * This will return the first value which it can find. For example, there may be 3 values with same name.
    * foo = 'hello' | foo = 'Tom' | foo = 'Jerry' ==> return 'hello'
    */
   public String getParameter(String name) {
      if (name == null)
         throw new IllegalArgumentException(formatter.nullRequestParameterName());
      else
         return httpRequest.getParameter(name);
   }

   public Enumeration getParameterNames() {
      return httpRequest.getParameterNames();
   }

   /**
    * Similar to return all the values with same name
    * foo = 'hello' | foo = 'Tom' | foo = 'Jerry' ==> return [hello, Tom, Jerry]
    */
   public String[] getParameterValues(String name) {
      if (name == null)
         throw new IllegalArgumentException(formatter.nullRequestParameterName());
      else
         return httpRequest.getParameterValues(name);
   }

   /**
    * Callers get a read-only view, so portlets cannot change the parameters the container sees.
    */
   public java.util.Map getParameterMap() {
      return java.util.Collections.unmodifiableMap(httpRequest.getParameterMap());
   }

   public java.util.Locale getLocale() {
      return httpRequest.getLocale();
   }

   public java.util.Enumeration getLocales() {
      return httpRequest.getLocales();
   }

   public boolean isSecure() {
      return httpRequest.isSecure();
   }

   /**
    * Request properties are served from the client's HTTP headers.
    */
   public String getProperty(String name) {
      if (name == null)
         throw new IllegalArgumentException(formatter.nullRequestPropertyName());
      else
         return httpRequest.getHeader(name);
   }

   public Enumeration getProperties(String name) {
      if (name == null)
         throw new IllegalArgumentException(formatter.nullRequestPropertyName());
      else
         return httpRequest.getHeaders(name);
   }

   public Enumeration getPropertyNames() {
      return httpRequest.getHeaderNames();
   }

   /**
    * @see javax.portlet.PortletRequest#getScheme()
    */
   public String getScheme() {
      return httpRequest.getScheme();
   }

   /**
    * @see javax.portlet.PortletRequest#getServerName()
    */
   public String getServerName() {
      return httpRequest.getServerName();
   }

   /**
    * @see javax.portlet.PortletRequest#getServerPort()
    */
   public int getServerPort() {
      return httpRequest.getServerPort();
   }

   /**
    * @see javax.portlet.PortletRequest#getWindowID()
    */
   public String getWindowID() {
      // The window ID is the portlet instance key of the container request.
      return containerRequest.getPortletInstanceKey();
   }


   /**
    * @see javax.portlet.PortletRequest#isRequestedSessionIdValid()
    */
   public boolean isRequestedSessionIdValid() {
      return httpRequest.isRequestedSessionIdValid();
   }

   /**
    * @see javax.portlet.PortletRequest#getRequestedSessionId()
    */
   public String getRequestedSessionId() {
      return httpRequest.getRequestedSessionId();
   }

   /**
    * @see javax.portlet.PortletRequest#getPortalContext()
    */
   public PortalContext getPortalContext() {
      return portalContext;
   }

   /**
    * if cookies already exist in given Request then merge those with any set in the
    * lifecycle request scope.
    * @return An array merged with http request cookies and any added by a lifecycle filter,
    *         or null if there are none
    */
   public Cookie[] getCookies() {
      return mergeCookies(httpRequest);
   }

   protected HttpServletRequestImpl getInternalRequest() {
      return httpRequest;
   }

   /**
    * Get value for portlet internal attribute name
    * @param name attribute name
    * @return value if present null otherwise
    * @see #setInternalAttribute
    */
   public Object getInternalAttribute(String name) {
      synchronized (internalAttributes) {
         return internalAttributes.get(name);
      }
   }


   /**
    * Set a value for an internal attribute
    * @param name name for internal attribute.
    * @param value value to set for this internal attribute
    * @see #getInternalAttribute
    */
   public void setInternalAttribute(String name, Object value) {
      synchronized (internalAttributes) {
         internalAttributes.put(name, value);
      }
   }

   /**
    * Remove internal attribute
    * @param name name of attribute to remove
    */
   public void removeInternalAttribute(String name) {
      synchronized (internalAttributes) {
         internalAttributes.remove(name);
      }
   }


   protected void setContainerRequest(ContainerRequest containerRequest) {
      this.containerRequest = containerRequest;
   }
   
   
   protected void setContainerAttribute(String name, Object value) {
      this.httpRequest.setContainerAttribute(name, value);
   }

   protected Object getContainerAttribute(String name) {
      return this.httpRequest.getContainerAttribute(name);
   }

   /**
    * @return The portletPreferencesId for the <b>current thread</b>.
    */
   protected PortletPreferencesId getPortletPreferencesId() {
      // The id comes from a thread-local, so this only sees the value set on the current thread.
      PortletPreferencesId id = AppContainer.instanceThreadLocal.get();
      if (debug.ON) {
         debug.out("Current id (per thread): " + id);    // NO I18N
      }

      return id;
   }

   protected PortletStub getPortletStub() {
      return this.portletStub;
   }

   /**
    * @return The portletPreferences, created on first use and cached for this request.
    */
   public PortletPreferences getPreferences() {
      // Preferences are built once and reused for the rest of this request.
      if (preferences != null) {
         return preferences;
      }

      // Only action requests may get writable or cloned preferences; all other requests get
      // read-only ones.
      if (containerRequest instanceof ContainerActionRequest) {
         ContainerActionRequest actionRequest = (ContainerActionRequest)this.containerRequest;
         this.preferences = getPreferences(actionRequest.isCloneAllowed(), actionRequest.isForceClone());
      }
      else {
         this.preferences = getPreferences(false, false);
      }
      return this.preferences;
   }

   /**
    * Returns a read-only or read/write underlying PortletPreferences object as needed
    */
   protected PortletPreferences getPreferences(boolean isCloneAllowed, boolean isForceClone) {
      // A preferences plugin stored on the request takes over completely, and the store below is
      // bypassed.
      PortletPreferencesPlugin preferencesPlugin = (PortletPreferencesPlugin)this.httpRequest.getAttribute(PortletPreferencesPlugin.REQUEST_KEY);
      if (preferencesPlugin != null) {
         return preferencesPlugin.getPreferences(this, isCloneAllowed, isForceClone);
      }

      PortletPreferencesId prefId = getPortletPreferencesId();
      Map defaultPreferences = this.portletStub.getPreferences();
      Map entityPreferences = null;

      //Customizations are enabled if there is an instance id for this portlet-entity
      boolean customizationEnabled = (prefId.getInstanceId() != -1);

      // Get an instance of the persistence delegate
      PreferencePersistenceDelegate delegate =
         PreferencePersistenceDelegate.Factory.getInstance(customizationEnabled);

      /*
       * Get a handle to the entity preferences.
       */
      try {
         // On a store failure the entity map stays empty, so only the portlet's default
         // preferences apply and the exception is not rethrown.
         entityPreferences =
            delegate.getPreferences(prefId, this.httpRequest, defaultPreferences);
      }
      catch (PreferenceStoreException pse) {
         entityPreferences = new HashMap(0);
      }

      /*
       * return the preferences; they are read-only unless cloning is allowed.
       */
      return new PortletPreferencesImpl(prefId, defaultPreferences,
                                        entityPreferences, getPreferenceValidator(), !isCloneAllowed, isForceClone,
                                        this.httpRequest);
   }

   public PreferencesValidator getPreferenceValidator() {
      return this.portletStub.getPreferenceValidator();
   }

   /**
    * Returns all public render parameters included in this request.
    *
    * @return All public parameters included in this request.
    */
   public java.util.Map<String, String[]> getPublicParameterMap() {
      // Read-only view of the container's public render parameters.
      java.util.Map<String, String[]> map = containerRequest.getPublicRenderParameters().getParameterMap();
      return java.util.Collections.unmodifiableMap(map);
   }


   /**
    * Returns all private parameters included in this request.
    *
    * @return All private parameters included in this request.
    */
   public java.util.Map<String, String[]> getPrivateParameterMap() {
      java.util.Map<String, String[]> map =  httpRequest.getPrivateParams().getParameterMap();
      return java.util.Collections.unmodifiableMap(map);
   }
   
   /**
    * utility method for other classes wishing to access merged Cookies
    * @param givenRequest wrapped HttpServletRequest to check Request Scoped Cookies for
    * @return merged requested cookies and any set in the lifecycle filter
    */
   public static Cookie[] mergeCookies(HttpServletRequestImpl givenRequest) {
      javax.servlet.http.Cookie[] returnCookies;
      // Lifecycle cookies are read from a request attribute; it may be absent.
      Set<Cookie> lifecycleCookies =  (Set<Cookie>)givenRequest.getAttribute(PortletStub.COOKIES);

      // With no request cookies the result is the lifecycle cookies alone, or null when there are
      // none of either.
      if(givenRequest.getCookies() == null) {
         if(lifecycleCookies == null) {
            returnCookies = null;
         }else {
            returnCookies = new javax.servlet.http.Cookie[lifecycleCookies.size()];
            returnCookies = lifecycleCookies.toArray(returnCookies);
         }
      }else if(givenRequest.getCookies() != null && lifecycleCookies != null) {
         // merge
         javax.servlet.http.Cookie[] requestCookies = givenRequest.getCookies();
         Map<String,Cookie> mergedCookies = new HashMap<String,Cookie>(requestCookies.length + lifecycleCookies.size());
         for(int i = 0; requestCookies.length > i; i++) {
            mergedCookies.put(requestCookies[i].getName(),requestCookies[i]);
         }
         // Added after the request cookies, so a lifecycle cookie replaces a request cookie with
         // the same name. Example: request a=1, b=2 plus lifecycle b=3 gives a=1, b=3.
         for(Iterator<Cookie> it = lifecycleCookies.iterator(); it.hasNext();) {
            Cookie lifecycleCookie = it.next();
            mergedCookies.put(lifecycleCookie.getName(),lifecycleCookie);
         }
         // Order follows the HashMap, not the original cookie order.
         returnCookies = new javax.servlet.http.Cookie[mergedCookies.size()];
         returnCookies = mergedCookies.values().toArray(returnCookies);

      } else {
         // No lifecycle cookies: the request's own array is returned unchanged.
         returnCookies = givenRequest.getCookies();
      }
      return returnCookies;              
   }

}
