package com.bea.portlet.container.descriptor.bind;

/**
 * <p>
 * Represents the <b>description</b> portlet descriptor element, with an optional
 * {@link #getLang() language}.
 * 
 */
public interface DescriptionBean
{
   /**
    * The value of the <b>xml:lang</b> attribute of the description. If this value is
    * not specified in the portlet descriptor, this method will return <code>null</code>.
    */
   String getLang();
   
   /**
    * The value for the description string.
    */
   String getStringValue();
}
