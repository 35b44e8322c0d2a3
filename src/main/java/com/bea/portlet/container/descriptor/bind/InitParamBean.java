package com.bea.portlet.container.descriptor.bind;

/**
 * <p>
 * Represents the <b>init-param</b> portlet descriptor element. Contains the following
 * sub-elements:
 * <p>
 * <ul>
 * <li>The optional <b>description</b> sub-element describes the init parameter.</li>
 * <li>The <b>name</b> is the logical name of the init parameter.</li>
 * <li>The <b>value</b> is the value of the init parameter.</li>
 * </ul>
 * The optional <b>Id</b> attribute is a unique Id for this element in the portlet application
 * descriptor.
 * 
 */

public interface InitParamBean
{
   DescriptionBean[] getDescriptions();
    
   String getName();

   /**
    * Raw value text. Unlike descriptions, it is not trimmed.
    */
   String getValue();
    
   /**
    * Null when the id attribute is missing or empty.
    */
   String getId();
}
