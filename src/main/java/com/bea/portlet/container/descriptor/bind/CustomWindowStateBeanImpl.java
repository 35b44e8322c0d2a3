/*
 * Reads a custom-window-state DOM element into its descriptions, window-state name and optional
 * id, all fixed at construction and returned as held.
 */
package com.bea.portlet.container.descriptor.bind;

import com.bea.wsrp.util.DomUtils;

import java.util.List;

import org.w3c.dom.Element;

public class CustomWindowStateBeanImpl implements CustomWindowStateBean
{
   private final DescriptionBean[] descriptions;
   private final String windowState;
   private final String id;


   public CustomWindowStateBeanImpl(Element root)
   {
      List<Element> descriptionsKids = DomUtils.findAllChildElements(root, "description");
      int descriptionsLen = descriptionsKids.size();
      this.descriptions = new DescriptionBean[descriptionsLen];
      // Descriptions keep document order, one DescriptionBeanImpl per description child; no
      // children gives an empty array rather than null.
      for (int i = 0; i < descriptionsLen; i++)
      {
         this.descriptions[i] = new DescriptionBeanImpl(descriptionsKids.get(i));
      }

      this.windowState = DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "window-state"));

      String idStr = root.getAttribute("id");
      // An empty or absent id attribute is stored as null.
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

   public String getWindowState()
   {
      return windowState;
   }

   public String getId()
   {
      return id;
   }
}
