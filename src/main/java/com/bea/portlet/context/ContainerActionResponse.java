/*
 * Collects what a portlet's action produced so the portal can apply it: new mode, window state,
 * page, redirect URL, exception, request attributes, raised events and render parameters. The
 * request's public parameter names split render parameters in two. Public ones go into
 * publicParameters, with each real change also recorded in changedPublicParameters, and all others
 * are stored under namespace-encoded names in renderParameters. getRenderParameterMap joins both
 * sets back under plain names. The constructor must get a non-null request before any
 * render-parameter method is used, since those methods read the public names and parameters it
 * sets.
 */
package com.bea.portlet.context;

import com.bea.netuix.util.PortletParameters;
import com.bea.p13n.util.debug.Debug;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.portlet.PortletMode;
import javax.portlet.WindowState;
import javax.xml.namespace.QName;

public class ContainerActionResponse extends ContainerResponse implements Serializable
{
   private static final Debug DEBUG = Debug.getInstance(ContainerActionResponse.class);

   public final static String CONTAINER_ACTION_RESPONSE =
         "com.bea.portlet.context.ContainerActionResponse";

   /**
    * Stays -1 until setInstanceId is called.
    */
   private int instanceId = -1;

   private String newPage;

   private PortletMode newMode;

   private WindowState newState;

   private Throwable exceptionCause;

   private String redirectUrl;

   private PortletParameters renderParameters = new PortletParameters();

   private PortletParameters publicParameters;

   /**
    * Holds only public parameters whose values differ from the current ones; a null value marks a
    * removal.
    */
   private Map<String, String[]> changedPublicParameters;

   private Set<String> publicParamNames;

   private Map<String, Object> requestAttributes;
   
   /**
    * Events are kept in the order addEvent is called.
    */
   private ArrayList<EventData> raisedEvents = new ArrayList<EventData>();

   public ContainerActionResponse(ContainerActionRequest request)
   {
      changedPublicParameters = new HashMap<String, String[]>();
      newMode = null;

      if(request != null) {
         publicParamNames = request.getPublicParameterNames();
         // Built from the request's public render parameters with no filter; setRenderParameter
         // and removePublicRenderParameter then change it in place.
         publicParameters = new PortletParameters(request.getPublicRenderParameters(), null);
      }
   }

   public void setPortletMode(PortletMode mode)
   {
      this.newMode = mode;
   }

   public PortletMode getPortletMode()
   {
      return this.newMode;
   }

   public void setWindowState(WindowState state)
   {
      this.newState = state;
   }

   public WindowState getWindowState()
   {
      return this.newState;
   }

   public int getInstanceId()
   {
      return instanceId;
   }

   public void setInstanceId(int instanceId)
   {
      this.instanceId = instanceId;
   }

   public void setActivePage(String page)
   {
      this.newPage = page;
   }

   public String getActivePage()
   {
      return this.newPage;
   }

   public void setExceptionCause(Throwable cause)
   {
      this.exceptionCause = cause;
   }

   public Throwable getExceptionCause()
   {
      return this.exceptionCause;
   }

   public void setRedirectUrl(String redirectUrl)
   {
      this.redirectUrl = redirectUrl;
   }

   public String getRedirectUrl()
   {
      return this.redirectUrl;
   }

   /**
    * Keys here are the namespace-encoded local names only; public parameters are not included.
    */
   public Map<String, String[]> getRenderParametersMap()
   {
      return renderParameters.getParameterMap();
   }

   /** This returns an escaped string.  Don't use this method unless you know
    *  what you're doing.
    */
   public String getRenderParametersAsQueryString()
   {
      return renderParameters.getAsString();
   }

   public PortletParameters getRenderParameters()
   {
      return renderParameters;
   }

   public PortletParameters getPublicRenderParameters() {
      return publicParameters;
   }


   public Map<String, String[]> getChangedPublicParameters() {
      return changedPublicParameters;
   }
   
  /**
   * Builds a PortletParameters from the change map and turns each removal marker into a
   * one-element array holding null; for example, after removePublicRenderParameter on public name
   * a, the result maps a to [null].
   */
  public PortletParameters getChangedPublicPortletParameters() 
  {
    PortletParameters changed = new PortletParameters();
    
    for (String key : changedPublicParameters.keySet())
    {
      String[] values = changedPublicParameters.get(key);
      if (values == null)
      {
        values = new String[1];
        values[0] = null;
      }
      changed.put(key, values);
    }
    
    return changed;
  }


   public void setRenderParameter(String name, String value, ContainerRequest containerRequest)
   {

      String[] values = {value};
      // Public name: unchanged values are ignored so that they are not reported as changes; for
      // example, if zip is public and currently [1], setting 1 returns here, while setting 2
      // records zip as [2] in both maps.
      if(publicParamNames.contains(name)) {

         String currValues[] = publicParameters.getValues(name);

         if(Arrays.equals(currValues, values))
            return;
         changedPublicParameters.put(name, values);
         publicParameters.put(name, values);
      } else {
         // Local names are stored encoded with the request's namespace, and getRenderParameterMap
         // decodes them again later.
         String encName = containerRequest.encodeNamespace(name);
         this.renderParameters.put(encName, values);
      }
   }

   public void setRenderParameter(String name, String[] value, ContainerRequest containerRequest)
   {

      // Same rules as the single-value overload; Arrays.equals treats a null current value and a
      // null new value as equal, so that case records nothing.
      if(publicParamNames.contains(name)) {
         String currValues[] = publicParameters.getValues(name);
         if(Arrays.equals(currValues, value))
            return;
         changedPublicParameters.put(name, value);
         publicParameters.put(name, value);
      } else {
         String encName = containerRequest.encodeNamespace(name);
            this.renderParameters.put(encName, value);
      }
   }

   public void removePublicRenderParameter(String name, ContainerRequest containerRequest) {
      // Names outside the public set are ignored, so local render parameters cannot be removed
      // here.
      if(!publicParamNames.contains(name))
         return;

      // Records null as the removal marker, which getChangedPublicPortletParameters turns into
      // [null].
      changedPublicParameters.put(name, null);
      publicParameters.remove(name);
   }

   public void setRenderParameters(Map map, ContainerRequest containerRequest)
   {
      // Only local parameters are cleared; public ones keep their values unless the map sets them
      // again, and every key must be a String and every value a String array.
      this.renderParameters.clear();
      for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();)
      {
         String name = (String)iterator.next();
         Object value = map.get(name);
         setRenderParameter(name, (String[])value, containerRequest);
      }
   }

   /**
    * Return all render parameters. This means combining local and public parameters
    * and decoding namespaces.
    */
   public Map<String, String[]> getRenderParameterMap(ContainerRequest containerRequest)
   {
      Map<String, String[]> parameterMap = new HashMap<String, String[]>();

      // put local render parameters into map and remove namespace
      for(String encName: renderParameters.keySet()) {
         // Local names are decoded back to the plain names the portlet used.
         parameterMap.put(containerRequest.decodeNamespace(encName),
                 renderParameters.getValues(encName));
      }

      // then just copy public render parameters to map
      for(String name: publicParameters.keySet()) {
         // Public values are put last, so they replace any local parameter that decodes to the
         // same name.
         parameterMap.put(name, publicParameters.getValues(name));
      }

      return parameterMap;
   }

   public void setRequestAttributes(Map<String, Object> attributes)
   {
      this.requestAttributes = attributes;
   }

   public Map<String, Object> getRequestAttributes()
   {
      return requestAttributes;
   }
   
   public void addEvent(QName name, Serializable payload)
   {
      this.raisedEvents.add(new EventData(name, payload));
   }
   
   public List<EventData> getRaisedEvents()
   {
      // Returns the live list, so changes the caller makes show up in this response.
      return this.raisedEvents;
   }
   
   /**
    * Pairs an event's qualified name with its payload; both are kept as given, including null.
    */
   public static class EventData implements Serializable
   {
      private QName name;
      private Serializable payload;
      
      public EventData(QName name, Serializable payload)
      {
         this.name = name;
         this.payload = payload;
      }
      public QName getName()
      {
         return name;
      }
      public Serializable getPayload()
      {
         return payload;
      }
   }
}
