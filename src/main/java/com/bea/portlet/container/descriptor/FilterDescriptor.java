/*
 * Validates a portlet filter declaration and turns it into a descriptor that later code queries
 * per request phase. createFilterDescriptor loads the declared class and checks each declared
 * lifecycle name against the matching javax.portlet.filter interface. Each phase that passes is
 * ORed into a bit mask, which the filterAction, filterEvent, filterRender and filterResource tests
 * read later. A declaration whose class cannot be loaded, or that ends with no valid lifecycle, is
 * logged and yields null instead of a descriptor. The running filter instance is attached
 * afterwards through setInitializedFilter and starts out null.
 */
package com.bea.portlet.container.descriptor;

import com.bea.netuix.servlets.descriptor.WlpFrameworkCommonConfig;
import com.bea.portlet.container.descriptor.bind.FilterBean;
import com.bea.portlet.container.descriptor.bind.InitParamBean;
import com.bea.portlet.logging.IPortletContainerLogger;
import com.bea.portlet.logging.PortletLoggerFactory;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.portlet.filter.PortletFilter;

public class FilterDescriptor
{
   /**
    * Each phase is a distinct power of two so that it owns one bit of the lifecycles mask; for
    * example, ACTION plus RENDER gives 1 | 4 = 5.
    */
   private static int ACTION_PHASE        =   1;
   private static int EVENT_PHASE         =   2;
   private static int RENDER_PHASE        =   4;
   private static int RESOURCE_PHASE      =   8;

   private static final String   ACTION_FILTER_CLASS
                                    = "javax.portlet.filter.ActionFilter";
   private static final String   EVENT_FILTER_CLASS
                                    = "javax.portlet.filter.EventFilter";
   private static final String   RENDER_FILTER_CLASS
                                    = "javax.portlet.filter.RenderFilter";
   private static final String   RESOURCE_FILTER_CLASS
                                    = "javax.portlet.filter.ResourceFilter";
   private static final IPortletContainerLogger  logger
                                    = PortletLoggerFactory.getContainerLogger();


   /* For checking the lifecycle that the filter should filter */
   private static Class    actionFilter        = null;
   private static Class    eventFilter         = null;
   private static Class    renderFilter        = null;
   private static Class    resourceFilter      = null;

   /**
    * Resolves the four phase interfaces once per class load, in order; if a lookup throws, the
    * exception is logged with the webapp name and the fields after it keep their null value.
    */
   static
   {
      try
      {
         actionFilter = Class.forName(ACTION_FILTER_CLASS);
         eventFilter = Class.forName(EVENT_FILTER_CLASS);
         renderFilter = Class.forName(RENDER_FILTER_CLASS);
         resourceFilter = Class.forName(RESOURCE_FILTER_CLASS);
      }
      catch (Exception e)
      {
         logger.logPortletContainerFailedToInitialize(e, WlpFrameworkCommonConfig.getInstance().getWebappName());
      }
   }
   
   private static String getWebappName()
   {
       return WlpFrameworkCommonConfig.getInstance().getWebappName();
   }
   
   /**
    * Problems with a single lifecycle entry are logged and skipped, so a filter survives as long
    * as at least one of its phases is valid. The result is null if the class fails to load or if
    * no phase passes. The id is stored unchanged.
    */
   protected static FilterDescriptor createFilterDescriptor(FilterBean filter, int id)
   {
      String   filterName = filter.getFilterName();
      String   className = filter.getFilterClass();
      String[] lifecycles = filter.getLifecycles();

      Class    filterClass = null;
      int      validLifecyclesFound = 0;
      String   lifecycle;


      /* Load the filter and check if valid and implements the correct interface */
      try
      {
         filterClass = Class.forName(className);
      }
      catch (Exception e)
      {
         logger.logFilterClassLoadError( getWebappName(), filterName, className, e.toString());
         return null;
      }
      // Worked example: entries {"RENDER_PHASE", "FOO", "ACTION_PHASE"} for a class that
      // implements only RenderFilter. RENDER sets bit 4, FOO is logged as an invalid lifecycle,
      // and ACTION is logged as a missing interface, so the mask is 4. A repeated entry just ORs
      // the same bit again.
      for (int i=0; i<lifecycles.length; i++)
      {
         lifecycle = lifecycles[i];
         if ("ACTION_PHASE".equals(lifecycle))
         {
            // isAssignableFrom is true for the interface itself, for its subinterfaces and for any
            // class implementing it, so indirect implementations are accepted.
            if (!actionFilter.isAssignableFrom(filterClass))
            {
               logger.logFilterLifecycleInterfaceInvalid( getWebappName(), filterName, lifecycle,
                        className, ACTION_FILTER_CLASS);
            }
            else
            {
               validLifecyclesFound |= ACTION_PHASE;
            }
         }
         else if ("EVENT_PHASE".equals(lifecycle))
         {
            if (!eventFilter.isAssignableFrom(filterClass))
            {
               logger.logFilterLifecycleInterfaceInvalid( getWebappName(), filterName, lifecycle,
                        className, EVENT_FILTER_CLASS);
            }
            else
            {
               validLifecyclesFound |= EVENT_PHASE;
            }
         }
         else if ("RENDER_PHASE".equals(lifecycle))
         {
            if (!renderFilter.isAssignableFrom(filterClass))
            {
               logger.logFilterLifecycleInterfaceInvalid( getWebappName(), filterName, lifecycle,
                        className, RENDER_FILTER_CLASS);
            }
            else
            {
               validLifecyclesFound |= RENDER_PHASE;
            }
         }
         else if ("RESOURCE_PHASE".equals(lifecycle))
         {
            if (!resourceFilter.isAssignableFrom(filterClass))
            {
               logger.logFilterLifecycleInterfaceInvalid( getWebappName(), filterName, lifecycle,
                        className, RESOURCE_FILTER_CLASS);
            }
            else
            {
               validLifecyclesFound |= RESOURCE_PHASE;
            }
         }
         else
         {
            logger.logFilterLifecycleInvalid( getWebappName(), filterName, lifecycle);
         }
      }
      // The mask stays zero when every entry failed and also when the lifecycles array is empty.
      if (validLifecyclesFound == 0)
      {
         logger.logFilterHasNoValidLifecycles( getWebappName(), filterName);
         return null;
      }

      /* Now everything is correct, create the FilterDescriptor */
      InitParamBean[]   initParams = filter.getInitParams();
      // With duplicate parameter names, the later entry overwrites the earlier one, because
      // HashMap.put replaces the value.
      Map<String, String> initParamsMap = new HashMap<String, String>(initParams.length);
      for (int i=0; i<initParams.length; i++)
      {
         initParamsMap.put(initParams[i].getName(), initParams[i].getValue());
      }

      return new FilterDescriptor( filterName, filterClass, validLifecyclesFound, initParamsMap, id);
   }

   /**
    * Only reachable through createFilterDescriptor, so every instance has passed validation and
    * has a nonzero lifecycle mask.
    */
   private FilterDescriptor( String filterName, Class filterClass, int lifecycles, Map<String, String> params, int id)
   {
      this.name = filterName;
      this.implClass = filterClass;
      this.lifecycles = lifecycles;
      this.initParams = params;
      this.id = id;
      this.filterImpl = null;
   }

   public String getFilterName()
   {
      return this.name;
   }

   public Class getFilterClass()
   {
      return this.implClass;
   }

   public Map<String, String> getInitParams()
   {
      return this.initParams;
   }

   public int getFilterId()
   {
      return this.id;
   }

   /**
    * getInitializedFilter returns null until this has been called.
    */
   public void setInitializedFilter (PortletFilter filter)
   {
      this.filterImpl = filter;
   }

   public PortletFilter getInitializedFilter()
   {
      return this.filterImpl;
   }

   public boolean filterAction()
   {
      // Masks out one bit; with mask 5, filterAction and filterRender return true while
      // filterEvent and filterResource return false.
      return (lifecycles & ACTION_PHASE) != 0;
   }

   public boolean filterEvent()
   {
      return (lifecycles & EVENT_PHASE) != 0;
   }

   public boolean filterRender()
   {
      return (lifecycles & RENDER_PHASE) != 0;
   }

   public boolean filterResource()
   {
      return (lifecycles & RESOURCE_PHASE) != 0;
   }

	/**
	 * The LinkedHashMap keeps insertion order, so name, then class name, then parameters appear in
	 * that sequence. The parameters entry is added only when the map exists and is non-empty.
	 */
	public LinkedHashMap<String,Object>toDescription() {
        LinkedHashMap<String,Object>desc = new LinkedHashMap<String,Object>();
        desc.put("Filter Name", name);
        desc.put("Filter Class", implClass.getName());

        if(initParams != null  &&  initParams.size() > 0) {
          desc.put("Initialization parameters", initParams);
        }
        return desc;
    }


   private int id;
   private String name;
   private Class  implClass;
   /**
    * OR of the phase bit constants that passed validation.
    */
   private int  lifecycles;
   private Map<String, String> initParams;
   private PortletFilter   filterImpl;
}
