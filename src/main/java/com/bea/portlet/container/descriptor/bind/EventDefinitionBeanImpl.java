/*
 * Binds an event-definition DOM element to final fields: descriptions, a qualified name, a local
 * name, alias QNames, a value type and an optional id. Each is read once in the constructor, and
 * the getters return the stored arrays and values directly.
 */
package com.bea.portlet.container.descriptor.bind;

import com.bea.wsrp.util.DomUtils;

import java.util.List;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public class EventDefinitionBeanImpl implements EventDefinitionBean
{
   private final DescriptionBean[] descriptions;
   private final QName qname;
   private final String name;
   private final QName[] aliases;
   private final String valueType;
   private final String id;

   public EventDefinitionBeanImpl(Element root)
   {
      List<Element> descriptionsKids = DomUtils.findAllChildElements(root, "description");
      int descriptionsLen = descriptionsKids.size();
      this.descriptions = new DescriptionBean[descriptionsLen];
      for (int i = 0; i < descriptionsLen; i++)
      {
         this.descriptions[i] = new DescriptionBeanImpl(descriptionsKids.get(i));
      }

      // The qname and name are read independently; this class keeps whichever the descriptor
      // supplies and does not combine name with any namespace.
      this.qname = DomUtils.getQNameContent(DomUtils.findFirstChildElement(root, "qname"));
      this.name = DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "name"));
      
      List<Element> aliasesKids = DomUtils.findAllChildElements(root, "alias");
      int aliasesLen = aliasesKids.size();
      this.aliases = new QName[aliasesLen];
      // Aliases are parsed as QNames in document order, one per alias child, giving an empty array
      // when none exist.
      for (int i = 0; i < aliasesLen; i++)
      {
         this.aliases[i] = DomUtils.getQNameContent(aliasesKids.get(i));
      }

      this.valueType = DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "value-type"));
      
      String idStr = root.getAttribute("id");
      // An empty or null id attribute is stored as null.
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

   public QName getQname()
   {
      return qname;
   }

   public String getName()
   {
      return name;
   }
   
   public QName[] getAliases()
   {
      return aliases;
   }
   
   public String getValueType()
   {
      return valueType;
   }

   public String getId()
   {
      return id;
   }
}
