package com.bea.portlet.container.descriptor.bind;

/**
 * <p>
 * Represents the <b>filter</b> portlet descriptor element. Contains the following
 * sub-elements:
 * <p>
 * <ul>
 * <li>The optional <b>description</b> sub-element describes the portlet filter.</li>
 * <li>The optional <b>display-name</b> defines a name for the portlet filter that can be displayed
 * by configuration tools.</li>
 * <li>The <b>filter-name</b> is the logical name of the filter.</li>
 * <li>The <b>filter-class</b> is the fully qualified classname of the filter.</li>
 * <li>A <b>lifecycle</b> defines the lifecycle phase this filter shall be executed during.</li>
 * <li>Zero or more <b>init-param</b> elements (see {@link com.bea.portlet.container.descriptor.bind.InitParamBean}) specify 
 * initialisation parameters of the name/value formats.</li>
 * </ul>
 * 
 */

public interface FilterBean
{
   DescriptionBean[] getDescriptions();
   
   DisplayNameBean[] getDisplayNames();

   /**
    * The name that filter-mapping entries use to refer to this filter.
    */
   String getFilterName();

   String getFilterClass();
   
   /**
    * Lifecycle phase names in document order, untrimmed. A filter may list several phases.
    */
   String[] getLifecycles();

   /**
    * An empty array, never null, when no init-param is present.
    */
   InitParamBean[] getInitParams();
}
