/*
 * Base portlet response that maps the portlet API onto an internal servlet response. Properties
 * become headers or head elements, cookies are added to that response and also remembered, and
 * createElement builds elements from one lazily created DOM document. encodeURL resolves XML
 * escaping, proxied-resource rewriting and stateless proxying from request attributes, falling
 * back to the portlet stub and descriptor. When proxying is not stateless it routes internal paths
 * through the resource servlet, then hands the path and settings to the container request's URL
 * rewriter.
 */
package com.bea.portlet.container;

import com.bea.portlet.context.ContainerRequest;
import com.bea.portlet.context.ContainerResponse;
import com.bea.portlet.logging.IPortletContainerExceptionTextFormatter;
import com.bea.portlet.logging.PortletLoggerFactory;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import javax.portlet.PortletResponse;
import javax.servlet.http.Cookie;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class PortletResponseImpl implements PortletResponse {
   protected static final IPortletContainerExceptionTextFormatter formatter = PortletLoggerFactory.getContainerFormatter();
   protected ContainerRequest containerRequest = null;
   protected ContainerResponse containerResponse = null;
   protected PortletStub portletStub = null;
   protected HttpServletResponseImpl httpResponse = null;
   protected HttpServletRequestImpl httpRequest = null;
   private Document document = null;

   /**
    * Contains all the cookies added using addProperty(Cookie cookie)
    */
   protected java.util.Set<Cookie> cookies;
   private String scopeId = null;

   private static final String RESOURCE_SERVLET_PATH ="/portlets/resources";

   protected PortletResponseImpl(ContainerRequest containerRequest,
                                 PortletStub portletStub,
                                 ContainerResponse containerResponse,
                                 HttpServletRequestImpl httpRequest,
                                 HttpServletResponseImpl httpResponse) {
      assert containerRequest != null;
      assert containerResponse != null;
      assert portletStub != null;
      assert httpRequest != null;
      assert httpResponse != null;
      this.containerRequest = containerRequest;
      this.containerResponse = containerResponse;
      this.portletStub = portletStub;
      this.httpRequest = httpRequest;
      this.httpResponse = httpResponse;
      // Hands the internal response the container request's header-mode holder before any property
      // or head element is written.
      httpResponse.setHeaderModeHolder(containerRequest.getHeaderModeHolder());
   }

   /* (non-Javadoc)
    * @see javax.portlet.PortletResponse#encodeURL(java.lang.String)
    */
   public String encodeURL(String path) {
      // Trimming is a per-portlet option read from the stub. It runs before any rewriting, so
      // surrounding spaces never reach the resource-servlet prefix check.
      if (portletStub.getTrimEncodeUrls()) {
         path = path.trim();
      }

      Object attribute;
      Boolean rewriteProxied, statelessPortlet;

      Boolean escapeXML = null;
      Object escapeAttribute = httpRequest.getAttribute(PortletRequestImpl.ESCAPE_XML_ENCODE_URL);
      // A Boolean request attribute takes precedence, and otherwise the stub setting is used. When
      // that setting is null, a portlet not marked JSR 168 compatible gets FALSE, while a
      // compatible one passes null on to the rewriter.
      if (escapeAttribute != null && escapeAttribute instanceof Boolean) {
         escapeXML = (Boolean)httpRequest.getAttribute(PortletRequestImpl.ESCAPE_XML_ENCODE_URL);
      }
      else if ((escapeXML = portletStub.getEscapeXmlEncodeUrls()) == null &&
            !portletStub.getPortletDescriptor().isJsr168Compatible()) {

         escapeXML = Boolean.FALSE;
      }

      attribute = httpRequest.getAttribute(PortletRequestImpl.REWRITE_RESOURCE);
      // Non-Boolean attribute values are ignored here and below, falling back to the descriptor
      // default or to null.
      if (attribute != null && attribute instanceof Boolean) {
         rewriteProxied = (Boolean)attribute;
      }
      else {
         rewriteProxied = portletStub.getPortletDescriptor().getProxiedResourceRewriteDefault();
      }

      attribute = httpRequest.getAttribute(PortletRequestImpl.USE_STATELESS_PROXYING);
      if (attribute != null && attribute instanceof Boolean) {
         statelessPortlet = (Boolean)attribute;
      }
      else {
         statelessPortlet = null;
      }

      // Only an explicit TRUE skips the resource servlet; a missing attribute leaves
      // statelessPortlet null, so the path is rewritten. All three settings, null included, are
      // passed to the rewriter.
      if (statelessPortlet == null || Boolean.FALSE.equals(statelessPortlet)) {
         path = this.encodeViaResourceServlet(path, httpRequest.getContextPath());
      }

      return containerRequest.getUrlRewriter().rewriteUrl(path,
            escapeXML, rewriteProxied, statelessPortlet);
   }

   // pre-computed length used by encodeViaResourceServlet()
   private static final int RESOURCE_SERVLET_PATH_LENGTH = PortletResponseImpl.RESOURCE_SERVLET_PATH.length();


   /* Insert the resource servlet path into the URL we're about to encode if
    * the original URL refers to an internal resource rather than an external
    * one
    */
   private
   String encodeViaResourceServlet (String originalPath, String contextPath) {

      // An absolute URL with a protocol the platform knows parses and is returned unchanged.
      // Relative and context paths throw here and fall through to the prefix check.
      try {
         new URL(originalPath);

         // We got a valid URL which implies this is an external resource, don't translate it
         // to go through the resource servlet
         return originalPath;
      }
      catch (java.net.MalformedURLException mue) {
      }

      // The slash check keeps "/application/x" unchanged under context "/app". With the root
      // context "", every path starting with a slash is rewritten, for example "/img" becomes
      // "/portlets/resources/img".
      String newPath = originalPath;
      // Paths under the context path, up to a slash, get the resource servlet path inserted. Example:
      // context "/app", "/app/img/a.png" becomes "/app/portlets/resources/img/a.png".
      if (originalPath != null && originalPath.startsWith(contextPath)
          && (originalPath.length() == contextPath.length() || originalPath.charAt(contextPath.length()) == '/')) {
         // The capacity equals the final length exactly, since the result is the original path
         // plus the inserted segment.
         StringBuilder buf = new StringBuilder(originalPath.length() + PortletResponseImpl.RESOURCE_SERVLET_PATH_LENGTH);

         buf.append(contextPath);
         buf.append(RESOURCE_SERVLET_PATH);
         buf.append(originalPath.substring(contextPath.length()));

         newPath = buf.toString();
      }

      return newPath;
   }


   /* (non-Javadoc)
    * @see javax.portlet.PortletResponse#getNamespace()
    */
   public String getNamespace() {
      return containerRequest.getNamespace();
   }

   /* (non-Javadoc)
    * @see javax.portlet.PortletResponse#createElement(java.lang.String)
    */
   public Element createElement(String tagName) throws DOMException {
      // One document is built per response and reused, so every element created here belongs to
      // the same document. Parser configuration failures surface as IllegalStateException.
      if (document == null) {
         try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
         }
         catch (Exception e) {
            throw new IllegalStateException(e);
         }
      }
      return document.createElement(tagName);
   }



    /**
     * Get internal response wrapped by this response. Normally only underlying
     * container interacts with internal response.
     * @return the internal response
     */
    protected HttpServletResponseImpl getInternalResponse() {
        return httpResponse;
    }

   /**
    * @see javax.portlet.PortletResponse#addProperty(String key, Element element)
    */
   public void addProperty(String key, Element element) {
      this.httpResponse.addHeadElement(key, element);
   }

   /* (non-Javadoc)
    * @see javax.portlet.PortletResponse#addProperty(java.lang.String, java.lang.String)
    */
   public void addProperty(String key, String value) {
      this.httpResponse.addHeader(key, value);
   }

   /* (non-Javadoc)
    * @see javax.portlet.PortletResponse#setProperty(java.lang.String, java.lang.String)
    */
   public void setProperty(String key, String value) {
      // addProperty appends another value under the key while setProperty replaces existing ones,
      // following addHeader and setHeader.
      this.httpResponse.setHeader(key, value);
   }

   /* (non-Javadoc)
    * @see javax.portlet.PortletResponse#addProperty(javax.servlet.http.Cookie)
    */
   public void addProperty(Cookie cookie) {
      if (cookie == null)
         throw new IllegalArgumentException(formatter.nullCookie());
      /**
       * Set the cookie in the HttpResponse and remember it
       */
      this.httpResponse.addCookie(cookie);
      // The set is created on the first cookie, so getCookies returns null until one is added.
      // Adding the same Cookie object again records it once in the set, but still calls addCookie
      // each time.
      if (cookies == null)
         cookies = new HashSet<Cookie>(6);
      this.cookies.add(cookie);
   }

   /* (non-Javadoc)
    * @see javax.portlet.PortletResponse#hasCompatibilityMode(java.lang.String)
    */
   public boolean hasCompatibilityMode (String mode) {
      return portletStub.hasCompatibilityMode(mode);
   }

   protected void setScopeId(String id) {
      this.scopeId = id;
   }

   protected String getScopeId() {
      return this.scopeId;
   }

   protected Set<Cookie> getCookies() {
      return this.cookies;
   }


}
