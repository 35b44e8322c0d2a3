/*
 * Reads a filter-mapping element into the filter name and the portlet names it applies to.
 */
package com.bea.portlet.container.descriptor.bind;

import com.bea.wsrp.util.DomUtils;

import java.util.List;

import org.w3c.dom.Element;

public class FilterMappingBeanImpl implements FilterMappingBean
{
   private final String filterName;
   private final String[] portletNames;

   public FilterMappingBeanImpl(Element root)
   {
      this.filterName = DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "filter-name"));

      List<Element> portletNamesKids = DomUtils.findAllChildElements(root, "portlet-name");
      int portletNamesLen = portletNamesKids.size();
      this.portletNames = new String[portletNamesLen];
      for (int i = 0; i < portletNamesLen; i++)
      {
         // Portlet names keep document order with no trim call applied; a mapping without
         // portlet-name children yields an empty array.
         this.portletNames[i] = DomUtils.getTextContent(portletNamesKids.get(i));
      }
   }

   public String getFilterName()
   {
      return filterName;
   }

   public String[] getPortletNames()
   {
      return portletNames;
   }
}
