/*
 * Wraps a display-name element as its xml:lang value and its text content.
 */
package com.bea.portlet.container.descriptor.bind;

import com.bea.wsrp.util.DomUtils;

import org.w3c.dom.Element;

public class DisplayNameBeanImpl implements DisplayNameBean
{
   private final String lang;
   private final String stringValue;


   public DisplayNameBeanImpl(Element root)
   {
      String langStr = root.getAttributeNS("http://www.w3.org/XML/1998/namespace", "lang");
      if (langStr == null || langStr.length() == 0)
      {
         this.lang = null;
      }
      else
      {
         this.lang = langStr;
      }
      // No DomUtils.trim call is applied here, unlike DescriptionBeanImpl, so the text is stored
      // as getTextContent returns it.
      this.stringValue = DomUtils.getTextContent(root); 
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
