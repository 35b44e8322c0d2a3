/*
 * Binds a filter DOM element into descriptions, display names, the filter name and class,
 * lifecycle phases and init parameters. The constructor walks the element once and turns each
 * repeated child kind into an array in document order. Nested elements are handed to
 * DescriptionBeanImpl, DisplayNameBeanImpl and InitParamBeanImpl, and the getters return the
 * stored arrays.
 */
package com.bea.portlet.container.descriptor.bind;

import com.bea.wsrp.util.DomUtils;

import java.util.List;

import org.w3c.dom.Element;

public class FilterBeanImpl implements FilterBean
{
   private final DescriptionBean[] descriptions;
   private final DisplayNameBean[] displayNames;
   private final String filterName;
   private final String filterClass;
   private final String[] lifecycles;
   private final InitParamBean[] initParams;

   public FilterBeanImpl(Element root)
   {
      List<Element> descriptionsKids = DomUtils.findAllChildElements(root, "description");
      int descriptionsLen = descriptionsKids.size();
      this.descriptions = new DescriptionBean[descriptionsLen];
      for (int i = 0; i < descriptionsLen; i++)
      {
         this.descriptions[i] = new DescriptionBeanImpl(descriptionsKids.get(i));
      }

      List<Element> displayNamesKids = DomUtils.findAllChildElements(root, "display-name");
      int displayNamesLen = displayNamesKids.size();
      this.displayNames = new DisplayNameBean[displayNamesLen];
      for (int i = 0; i < displayNamesLen; i++)
      {
         this.displayNames[i] = new DisplayNameBeanImpl(displayNamesKids.get(i));
      }
      
      // Only the first filter-name and filter-class children are read; any later ones are ignored,
      // and no trim call is applied to either.
      this.filterName = DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "filter-name"));
      this.filterClass = DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "filter-class"));

      List<Element> lifecyclesKids = DomUtils.findAllChildElements(root, "lifecycle");
      int lifecyclesLen = lifecyclesKids.size();
      this.lifecycles = new String[lifecyclesLen];
      for (int i = 0; i < lifecyclesLen; i++)
      {
         // Lifecycle names are taken as text, one entry per lifecycle child, so two lifecycle
         // elements give a two-element array.
         this.lifecycles[i] = DomUtils.getTextContent(lifecyclesKids.get(i));
      }

      List<Element> initParamsKids = DomUtils.findAllChildElements(root, "init-param");
      int initParamsLen = initParamsKids.size();
      this.initParams = new InitParamBean[initParamsLen];
      for (int i = 0; i < initParamsLen; i++)
      {
         // Each init-param child becomes its own InitParamBeanImpl, which parses name, value,
         // descriptions and id itself.
         this.initParams[i] = new InitParamBeanImpl(initParamsKids.get(i));
      }
   }

   public DescriptionBean[] getDescriptions()
   {
      return descriptions;
   }
   
   public DisplayNameBean[] getDisplayNames()
   {
      return displayNames;
   }
   
   public String getFilterName()
   {
      return filterName;
   }
   
   public String getFilterClass()
   {
      return filterClass;
   }

   public String[] getLifecycles()
   {
      return lifecycles;
   }
   
   public InitParamBean[] getInitParams()
   {
      return initParams;
   }
}
