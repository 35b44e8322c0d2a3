/*
 * Binds an init-param element into its descriptions, name, value and optional id, all read once at
 * construction.
 */
package com.bea.portlet.container.descriptor.bind;

import com.bea.wsrp.util.DomUtils;

import java.util.List;

import org.w3c.dom.Element;

public class InitParamBeanImpl implements InitParamBean
{
   private final DescriptionBean[] descriptions;
   private final String name;
   private final String value;
   private final String id;

   public InitParamBeanImpl(Element root)
   {
      List<Element> descriptionsKids = DomUtils.findAllChildElements(root, "description");
      int descriptionsLen = descriptionsKids.size();
      this.descriptions = new DescriptionBean[descriptionsLen];
      for (int i = 0; i < descriptionsLen; i++)
      {
         this.descriptions[i] = new DescriptionBeanImpl(descriptionsKids.get(i));
      }

      // Only the first name and value children are used, and no trim call is applied to them,
      // unlike description text.
      this.name = DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "name"));
      this.value = DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "value"));

      String idStr = root.getAttribute("id");
      // The DOM returns an empty string for a missing id attribute, so both empty and null become
      // a null id.
      if (idStr == null || idStr.length() == 0)
      {
         this.id = null;
      }
      else
      {
         this.id = idStr;
      }
   }

   public DescriptionBean[] getDescriptions()
   {
      return descriptions;
   }
   
   public String getName()
   {
      return name;
   }

   public String getValue()
   {
      return value;
   }

   public String getId()
   {
      return id;
   }
}
