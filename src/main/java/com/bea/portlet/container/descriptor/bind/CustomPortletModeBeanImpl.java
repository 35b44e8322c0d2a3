/*
 * Builds a custom-portlet-mode binding from its DOM element. The constructor reads descriptions,
 * the mode name, an optional portal-managed flag and an optional id attribute into final fields,
 * which the getters return.
 */
package com.bea.portlet.container.descriptor.bind;

import com.bea.wsrp.util.DomUtils;

import java.util.List;

import org.w3c.dom.Element;

public class CustomPortletModeBeanImpl implements CustomPortletModeBean
{
   private final DescriptionBean[] descriptions;
   private final String portletMode;
   private final Boolean portalManaged;
   private final String id;

   public CustomPortletModeBeanImpl(Element root)
   {
      List<Element> descriptionsKids = DomUtils.findAllChildElements(root, "description");
      int descriptionsLen = descriptionsKids.size();
      this.descriptions = new DescriptionBean[descriptionsLen];
      for (int i = 0; i < descriptionsLen; i++)
      {
         this.descriptions[i] = new DescriptionBeanImpl(descriptionsKids.get(i));
      }

      this.portletMode = DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "portlet-mode"));

      Element portalManagedKid = DomUtils.findFirstChildElement(root, "portal-managed");
      // A null lookup result leaves the flag null, so callers can tell an unset flag from false; a
      // present element is parsed from its text.
      if (portalManagedKid == null)
      {
         this.portalManaged = null;
      }
      else
      {
         this.portalManaged = DomUtils.getBooleanValue(DomUtils.getTextContent(portalManagedKid));
      }

      String idStr = root.getAttribute("id");
      // DOM getAttribute yields an empty string for an absent attribute, so both empty and null
      // are normalised to a null id.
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
   
   public String getPortletMode()
   {
      return portletMode;
   }
   
   public Boolean getPortalManaged()
   {
      return portalManaged;
   }

   public String getId()
   {
      return id;
   }
}
