/*
 * Binds a listener DOM element into descriptions, display names, the listener class name and an
 * optional id. All of these are final and are returned by the getters as stored.
 */
package com.bea.portlet.container.descriptor.bind;

import com.bea.wsrp.util.DomUtils;

import java.util.List;

import org.w3c.dom.Element;

public class ListenerBeanImpl implements ListenerBean
{
   private final DescriptionBean[] descriptions;
   private final DisplayNameBean[] displayNames;
   private final String listenerClass;
   private final String id;


   public ListenerBeanImpl(Element root)
   {
      List<Element> descriptionsKids = DomUtils.findAllChildElements(root, "description");
      int descriptionsLen = descriptionsKids.size();
      this.descriptions = new DescriptionBean[descriptionsLen];
      for (int i = 0; i < descriptionsLen; i++)
      {
         this.descriptions[i] = new DescriptionBeanImpl(descriptionsKids.get(i));
      }

      // Display names are gathered separately from descriptions, each wrapped in
      // DisplayNameBeanImpl, which applies no trim call, while description text is trimmed.
      List<Element> displayNamesKids = DomUtils.findAllChildElements(root, "display-name");
      int displayNamesLen = displayNamesKids.size();
      this.displayNames = new DisplayNameBean[displayNamesLen];
      for (int i = 0; i < displayNamesLen; i++)
      {
         this.displayNames[i] = new DisplayNameBeanImpl(displayNamesKids.get(i));
      }
      
      // Only the first listener-class child is read, and its text is stored without a trim call.
      this.listenerClass = DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "listener-class"));
      
      String idStr = root.getAttribute("id");
      // An empty or absent id is stored as null.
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
   
   public DisplayNameBean[] getDisplayNames()
   {
      return displayNames;
   }
   
   public String getListenerClass()
   {
      return listenerClass;
   }

   public String getId()
   {
      return id;
   }
}
