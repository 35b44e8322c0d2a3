/*
 * Reads an event reference element into a name, a qualified name and an optional id, and renders
 * these for diagnostics.
 */
package com.bea.portlet.container.descriptor.bind;

import com.bea.wsrp.util.DomUtils;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public class EventReferenceBeanImpl implements EventReferenceBean
{
   private final String name;
   private final QName qname;
   private final String id;

   public EventReferenceBeanImpl(Element root)
   {
      this.name = DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "name"));
      this.qname = DomUtils.getQNameContent(DomUtils.findFirstChildElement(root, "qname"));

      // An empty id attribute is normalised to null.
      String idStr = root.getAttribute("id");
      if (idStr == null || idStr.length() == 0)
      {
         this.id = null;
      }
      else
      {
         this.id = idStr;
      }
   }

   public String getName()
   {
      return name;
   }

   public QName getQName()
   {
      return qname;
   }

   public String getId()
   {
      return id;
   }

   @Override
   public String toString()
   {
      // Each field prints as null or in single quotes, so an empty string shows as '' and stays
      // distinct from a missing value.
      return "EventReferenceBeanImpl" //
            + " name=" + (name == null ? "null" : "'" + name + "'") //
            + " qname=" + (qname == null ? "null" : "'" + qname + "'") //
            + " id=" + (id == null ? "null" : "'" + id + "'");
   }
}
