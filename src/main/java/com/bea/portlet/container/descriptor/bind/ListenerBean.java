package com.bea.portlet.container.descriptor.bind;

/**
 * <p>
 * Represents the <b>listener</b> portlet descriptor element. Contains the following
 * sub-elements:
 * <p>
 * <ul>
 * <li>The optional <b>description</b> sub-element describes the portlet listener.</li>
 * <li>The optional <b>display-name</b> defines a name for the portlet listener that can be displayed
 * by configuration tools.</li>
 * <li>The <b>listener-class</b> element declares a class to be registered as a portlet
 * listener.</li>
 * </ul>
 * The optional <b>Id</b> attribute is a unique Id for this element in the portlet application
 * descriptor.
 * 
 */
public interface ListenerBean
{
   /**
    * An empty array rather than null when no description element is present. The same holds for
    * display names.
    */
   DescriptionBean[] getDescriptions();
   
   DisplayNameBean[] getDisplayNames();
   
   /**
    * The class to register as a listener, kept as text.
    */
   String getListenerClass();
   
   String getId();
}
