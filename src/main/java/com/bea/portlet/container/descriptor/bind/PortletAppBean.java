package com.bea.portlet.container.descriptor.bind;

/**
 * Represents the wrapper for different portlet descriptor elements. Contains the following
 * sub-elements:
 * <p>
 * <ul>
 * <li>One or more <b>portlet</b> sub-elements (see {@link com.bea.portlet.container.descriptor.bind.PortletBean}) 
 * declaring the available portlets in the portlet application.</li>
 * <li>One or more <b>custom-portlet-mode</b> sub-elements (see {@link com.bea.portlet.container.descriptor.bind.CustomPortletModeBean}) 
 * extending the standard set of allowed portlet modes.</li>
 * <li>One or more <b>custom-window-state</b> sub-elements (see {@link com.bea.portlet.container.descriptor.bind.CustomWindowStateBean}) 
 * extending the standard set of allowed window states.</li>
 * <li>One or more <b>user-attribute</b> sub-elements (see {@link com.bea.portlet.container.descriptor.bind.UserAttributeBean}) 
 * defining certain attribute names for portlet users.</li>
 * <li>One or more <b>security-constraint</b> sub-elements (see {@link com.bea.portlet.container.descriptor.bind.SecurityConstraintBean}).</li>
 * <li>The optional <b>resource-bundle</b> sets a default resource bundle for all portlets.</li>
 * <li>One or more <b>filter</b> sub-elements (see {@link com.bea.portlet.container.descriptor.bind.FilterBean}).</li>
 * <li>One or more <b>filter-mapping</b> sub-elements (see {@link com.bea.portlet.container.descriptor.bind.FilterMappingBean}) 
 * define which chain of filter will be applied to requests.</li>
 * <li>one or more <b>listener</b> sub elements: (see {@link com.bea.portlet.container.descriptor.bind.ListenerBean}) define listeners.</li>
 * <li>One or more <b>event-definition</b> sub-elements, declaring events, which can be sent or
 * received by this portlet application (see {@link com.bea.portlet.container.descriptor.bind.EventDefinitionBean}).</li>
 * <li>One or more <b>public-render-parameter</b> sub-elements, declaring public render parameters, 
 * which are shared by several portlets of this portlet application (see {@link com.bea.portlet.container.descriptor.bind.PublicRenderParameterBean}).</li>
 * <li>One or more <b>container-runtime-option</b> sub-elements, which offer a generic mechanism to
 * provide container specific runtime settings (see {@link com.bea.portlet.container.descriptor.bind.ContainerRuntimeOptionBean}).</li>
 * </ul>
 * <p>
 * The XML node attribute <b>Id</b> attribute is a unique Id for this element in the portlet
 * application descriptor.
 * 
 */
public interface PortletAppBean
{
   PortletBean[] getPortlets();
   
   CustomPortletModeBean[] getCustomPortletModes();
   
   CustomWindowStateBean[] getCustomWindowStates();
   
   UserAttributeBean[] getUserAttributes();
   
   SecurityConstraintBean[] getSecurityConstraints();
   
   /**
    * The application-wide default bundle, a single optional value rather than an array like the
    * other children.
    */
   String getResourceBundle();

   FilterBean[] getFilters();
   
   FilterMappingBean[] getFilterMappings();
   
   /**
    * Event definitions of the whole application, which portlets refer to by name or qualified
    * name.
    */
   EventDefinitionBean[] getEventDefinitions();

   /**
    * The namespace for names given without a qualified form. PublicRenderParameterDescriptor takes
    * such a namespace to qualify a bare parameter name.
    */
   String getDefaultNamespace();
   
   /**
    * Raw declarations only. PublicRenderParameterDescriptor turns each one into a qualified name
    * and may merge navigation-parameter aliases into it.
    */
   PublicRenderParameterBean[] getPublicRenderParameters();

   ListenerBean[] getListeners();
   
   /**
    * Container-specific settings, each with a name and possibly several values.
    */
   ContainerRuntimeOptionBean[] getContainerRuntimeOptions();
   
   String getVersion();
   
   /**
    * The Id attribute of the root element.
    */
   String getId();
   
   /**
    * Kept as an int, separate from the text returned by getVersion.
    */
   int getNsVersion();
}
