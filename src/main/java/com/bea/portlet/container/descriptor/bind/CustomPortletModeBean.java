package com.bea.portlet.container.descriptor.bind;

/**
 * <p>
 * Represents the <b>custom-portlet-mode</b> portlet descriptor element. Contains the following
 * sub-elements:
 * <p>
 * <ul>
 * <li>A <b>description</b> with possible language attribute.</li>
 * <li>A <b>portlet-mode</b> is the name of the custom portlet mode.</li>
 * <li>If the optional <b>portal-managed</b> element is set to "true", the container will manage
 * access to the portlet mode and forward requests for the mode only if the portal marked the mode
 * as supported.</li>
 * </ul>
 * The optional <b>Id</b> attribute is a unique Id for this element in the portlet application
 * descriptor.
 * 
 */
public interface CustomPortletModeBean
{
   DescriptionBean[] getDescriptions();
   
   String getPortletMode();
   
   /**
    * Boxed so that a missing portal-managed element (null) stays distinct from an explicit false.
    */
   Boolean getPortalManaged();

   /**
    * Null when the id attribute is absent or empty.
    */
   String getId();
}
