package com.bea.portlet.container.descriptor.bind;

/**
 * <p>
 * Represents the <b>display-name</b> portlet descriptor element.
 * </p>
 * 
 */
public interface DisplayNameBean
{
   /**
    * The language identifier associated with the display name, taken from the <b>xml:lang</b>
    * attribute, or <code>null</code> if it is not specified.
    */
   String getLang();

   /**
    * Returns the value of the displayname.
    */
   String getStringValue();
}
