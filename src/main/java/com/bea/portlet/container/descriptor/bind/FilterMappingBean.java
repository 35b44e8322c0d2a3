package com.bea.portlet.container.descriptor.bind;

/**
 * <p>
 * Represents the <b>filter-mapping</b> portlet descriptor element. Contains the following
 * sub-elements:
 * <p>
 * <ul>
 * <li>A <b>filter-name</b> is the name of the filter, where the name should match a filter name
 * declared in a <b>filter</b> element.</li>
 * <li>One or more <b>portlet-name</b> elements specify the names of the portlets this filter
 * applies to.</li>
 * </ul>
 * 
 */
public interface FilterMappingBean
{
   /**
    * Should match the name of a declared filter. Nothing in this bean checks that.
    */
   String getFilterName();

   /**
    * Portlet names in document order. Duplicates are kept.
    */
   String[] getPortletNames();
}
