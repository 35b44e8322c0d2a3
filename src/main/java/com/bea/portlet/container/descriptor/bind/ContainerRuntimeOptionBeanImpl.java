/*
 * Reads a container-runtime-option DOM element into a final name plus an array of values, one per
 * value child in document order.
 */
package com.bea.portlet.container.descriptor.bind;

import com.bea.wsrp.util.DomUtils;

import java.util.List;

import org.w3c.dom.Element;

public class ContainerRuntimeOptionBeanImpl implements ContainerRuntimeOptionBean
{
   private final String name;
   private final String[] values;


   public ContainerRuntimeOptionBeanImpl(Element root)
   {
      this.name = DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "name"));

      List<Element> valuesKids = DomUtils.findAllChildElements(root, "value");
      int valuesLen = valuesKids.size();
      this.values = new String[valuesLen];
      for (int i = 0; i < valuesLen; i++)
      {
         // DomUtils.trim is applied to each value but not to the name, so surrounding whitespace
         // is dropped only from values.
         this.values[i] = DomUtils.trim(DomUtils.getTextContent(valuesKids.get(i)));
      }
   }

   public String getName()
   {
      return name;
   }

   public String[] getValues()
   {
      return values;
   }
}
