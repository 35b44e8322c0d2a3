package com.bea.portlet.container.descriptor.bind;

/**
 * <p>
 * Represents the <b>custom-window-state</b> portlet descriptor element. Contains the
 * following sub-elements:
 * <p>
 * <ul>
 * <li>A <b>description</b> with possible language attribute.</li>
 * <li>The <b>window-state</b> is the one token name of the custom window state.</li>
 * </ul>
 * The optional <b>Id</b> attribute is a unique Id for this element in the portlet application
 * descriptor.
 * 
 */

public interface CustomWindowStateBean
{
   DescriptionBean[] getDescriptions();
   
   /**
    * The single-token name of the custom state, read without trimming.
    */
   String getWindowState();
   
   /**
    * Null when the id attribute is missing or empty.
    */
   String getId();
}
