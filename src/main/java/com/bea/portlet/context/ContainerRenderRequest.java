package com.bea.portlet.context;

import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * This class is the equivalent of a RenderRequest and couples a number of methods
 * to the PortletContainer to reduce the Portlet-Container Interface to just sending these
 * ContainerRenderRequests objects back and forth.
 *
 */
public class ContainerRenderRequest extends ContainerRequest
{
   /**
    * The key is the fully qualified class name.
    */
   public final static String CONTAINER_RENDER_REQUEST = ContainerRenderRequest.class.getName();

   /**
    * Null until setRequestAttributes is called.
    */
   private Map<String, Object> requestAttributes;

   private boolean resetCachedWindow = false;

   /**
    * flushResponse goes straight to ContainerRequest. There are no public parameter names here.
    */
   public ContainerRenderRequest(HttpServletRequest httpRequest, Set reservedParams, boolean flushResponse)
   {
      super(httpRequest, reservedParams, flushResponse);
   }

   /**
    * Marks whether the cached portlet window has to be reset.
    */
   public void setResetCachedWindow(boolean resetCachedWindow)
   {
      this.resetCachedWindow = resetCachedWindow;
   }

   /**
    * @see #setResetCachedWindow
    */
   public boolean isResetCachedWindow()
   {
      return this.resetCachedWindow;
   }

   public void setRequestAttributes(Map<String, Object> attributes)
   {
      this.requestAttributes = attributes;
   }

   public Map<String, Object> getRequestAttributes()
   {
      return requestAttributes;
   }
}
