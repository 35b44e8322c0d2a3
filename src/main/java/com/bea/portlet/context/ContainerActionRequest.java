/*
 * Carries an action request between portal and portlet container, extending ContainerRequest with
 * action-only data: clone flags, public render parameter names, the raw POST body and resource
 * settings. The first constructor marks the request as non-WSRP and keeps the default clone flags,
 * while the second marks it WSRP and takes both flags from the caller. copyFromHttpServletRequest
 * must run to fill the body and parameters. It copies headers through the superclass, keeps the
 * body stream for non-form POSTs, and rebuilds the parameter map through two inner filters that
 * split namespaced names from plain ones. Resource render parameters, cacheability and id are only
 * stored and returned here.
 */
package com.bea.portlet.context;

import com.bea.netuix.util.PortletParameters;
import com.bea.netuix.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * This class is the equivalent of a ActionRequest and couples a number of methods
 * to the PortletContainer to reduce the Portlet-Container Interface to just sending these
 * ContainerActionRequests objects back and forth.
 *
 */
public class ContainerActionRequest extends ContainerRequest
{
   /**
    * Holds the fully qualified class name of ContainerActionRequest.
    */
   public final static String CONTAINER_ACTION_REQUEST = ContainerActionRequest.class.getName();

   /**
    * These defaults stay in force with the first constructor, which does not take the clone flags;
    * only the second constructor sets them.
    */
   private boolean isCloneAllowed = true;
   private boolean isForceClone = false;
   /**
    * Stays null unless copyFromHttpServletRequest sees a POST whose content type is not the form
    * type.
    */
   private InputStream requestBody;
   /**
    * Supplied by the caller and handed out through getPublicParameterNames;
    * ContainerActionResponse reads it to decide which render parameters are public.
    */
   private Set<String> publicParamNames;
   private PortletParameters resourceRenderParams = null;
   private String cacheability = null;
   private String resourceId = null;
   private boolean isWsrp = false;

   /**
    * Used for non-WSRP requests: isWsrp is false and the clone flags keep their defaults of true
    * and false.
    */
   public ContainerActionRequest(HttpServletRequest httpRequest, Set reservedParams, Set<String> publicParamNames)
   {
      super(httpRequest, reservedParams);
      this.publicParamNames = publicParamNames;
      this.isWsrp = false;
   }

   /**
    * Used for WSRP requests: isWsrp is set to true and both clone flags come from the caller.
    */
   public ContainerActionRequest(
         HttpServletRequest httpRequest, Set reservedParams,
         boolean isCloneAllowed, boolean isForceClone, Set<String> publicParamNames)
   {      
      super(httpRequest, reservedParams);
      this.publicParamNames = publicParamNames;
      this.isCloneAllowed = isCloneAllowed;
      this.isForceClone = isForceClone;
      this.isWsrp = true;
   }

   public void setFlushResponse(boolean flushResponse)
   {
      super.setFlushResponse(flushResponse);
   }

   /**
    * Protected, and called by ContainerActionResponse in the same package when it builds its
    * public parameter set.
    */
   protected Set<String> getPublicParameterNames()
   {
      return publicParamNames;
   }

   /**
    * Returns the servlet request's own input stream as it was handed over, so whatever reads it
    * first consumes it; null for GETs and form POSTs.
    */
   public InputStream getRequestBody()
   {
      return requestBody;
   }

   public boolean isCloneAllowed()
   {
      return isCloneAllowed;
   }

   public boolean isForceClone()
   {
      return isForceClone;
   }
   
   public boolean isWsrp()
   {
      return this.isWsrp;
   }

   /**
    * An action request comes from one of the portlet's action URLs, so processAction runs.
    */
   public boolean isUrlTypeAction()
   {
      return true;
   }

   public void copyFromHttpServletRequest(
      HttpServletRequest httpServletRequest,
      Set reservedParameters,
      Map<String, List<String>> extraHeaders)
   throws IOException
   {
      // The superclass copies headers; reservedParameters is used only by the two filters below.
      super.copyFromHttpServletRequest(httpServletRequest, extraHeaders);
      // The raw body is kept only for a POST whose content type is not the form type, in any case
      // and with any parameters, so that the servlet request still parses the form's fields.
      if (POST_METHOD.equalsIgnoreCase(httpServletRequest.getMethod()) &&
          !UPLOAD_CONTENT_TYPE.equalsIgnoreCase(StringUtils.upto(httpServletRequest.getContentType(), ';')))
      {
         this.requestBody = httpServletRequest.getInputStream();
      }

      // Both filtered views are built from the same full parameter map, so each name that is not
      // reserved gets a non-null result from exactly one of the two filters.
      PortletParameters requestParameters = PortletParameters.createPortletParametersFromStringArrayMap(httpServletRequest.getParameterMap());
      PortletParameters denamed = new PortletParameters(requestParameters, new CleansingDenamespacingFilter(reservedParameters));
      PortletParameters unnamespaced = new PortletParameters(requestParameters, new CleansingNamespacedFilter(reservedParameters));
      // Plain names are merged into the decoded ones, and the merged map replaces this request's
      // parameters.
      denamed.appendAll(unnamespaced);
      this.parameters = denamed.getParameterMap();
   }
   
   /**
    * Maps a namespaced name to its decoded form; reserved names, and names that decodeNamespace
    * leaves unchanged, get null.
    */
   private class CleansingDenamespacingFilter implements PortletParameters.ParameterFilter
   {
      Set reservedParameters;

      public CleansingDenamespacingFilter(Set reservedParameters)
      {
         this.reservedParameters = reservedParameters;
      }

      public String getTranslatedParameterName(String name)
      {
         if (this.reservedParameters != null && reservedParameters.contains(name))
            return null;

         String decoded = decodeNamespace(name);
         if (decoded.equals(name))
            return null;
         return decoded;
      }
   }
   
   /**
    * Mirrors the filter above: a name that decodeNamespace leaves unchanged is kept as it is,
    * while reserved and namespaced names get null.
    */
   private class CleansingNamespacedFilter implements PortletParameters.ParameterFilter
   {
      Set reservedParameters;

      public CleansingNamespacedFilter(Set reservedParameters)
      {
         this.reservedParameters = reservedParameters;
      }

      public String getTranslatedParameterName(String name)
      {
         if (this.reservedParameters != null && reservedParameters.contains(name))
            return null;

         String decoded = decodeNamespace(name);
         if (decoded.equals(name))
            return name;
         return null;
      }
   }
   
   public void setResourceRenderParameters(PortletParameters params)
   {
      this.resourceRenderParams = params;
   }
   
   /**
    * Same as {@link #getRenderParametersForResource()}.
    */
   public PortletParameters getResourceRenderParameters()
   {
      return this.resourceRenderParams;
   }

   /**
    * Returns the same object as getResourceRenderParameters; null until
    * setResourceRenderParameters is called.
    */
   public PortletParameters getRenderParametersForResource()
   {
      return this.resourceRenderParams;
   }
   
   public void setResourceCacheability(String cacheability)
   {
      this.cacheability = cacheability;
   }
   
   public String getResourceCacheability()
   {
      return this.cacheability;
   }
   
   public void setResourceId(String resourceId)
   {
      this.resourceId = resourceId;
   }
   
   public String getResourceId()
   {
      return this.resourceId;
   }
}
