/*
 * Wraps a description element as its xml:lang value and its trimmed text.
 */
package com.bea.portlet.container.descriptor.bind;

import com.bea.wsrp.util.DomUtils;

import org.w3c.dom.Element;

public class DescriptionBeanImpl implements DescriptionBean
{
   private final String lang;
   private final String stringValue;


   public DescriptionBeanImpl(Element root)
   {
      String langStr = root.getAttributeNS("http://www.w3.org/XML/1998/namespace", "lang");
      // The lang attribute is looked up in the XML namespace; an empty value means unspecified and
      // becomes null.
      if (langStr == null || langStr.length() == 0)
      {
         this.lang = null;
      }
      else
      {
         this.lang = langStr;
      }
      this.stringValue = DomUtils.trim(DomUtils.getTextContent(root)); 
   }

   public String getLang()
   {
      return lang;
   }

   public String getStringValue()
   {
      return stringValue;
   }
}
