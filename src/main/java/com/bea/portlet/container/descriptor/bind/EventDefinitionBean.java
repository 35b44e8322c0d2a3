package com.bea.portlet.container.descriptor.bind;

import javax.xml.namespace.QName;

/**
 * <p>
 * Represents the <b>event-definition</b> portlet descriptor element. Contains the
 * following sub-elements:
 * <p>
 * <ul>
 * <li>A <b>description</b> with possible language attribute.</li>
 * <li>The <b>qname</b> is the qualified name of the event.</li>
 * <li>The <b>name</b> is the local name of the event.</li>
 * <li>One or more <b>alias</b> elements with the same value format as <b>qname</b> above. These
 * elements specify a list of qualified event names which can be mapped to the defined event.</li>
 * <li>The <b>value-type</b> element defines the class of the value of the event.</li>
 * </ul>
 * The optional <b>Id</b> attribute is a unique Id for this event definition in the portlet
 * application descriptor.
 * 
 */
public interface EventDefinitionBean
{
   DescriptionBean[] getDescriptions();
   
   /**
    * Read independently of getName. The bean does not choose between the two or derive one from
    * the other.
    */
   QName getQname();
   
   String getName();
   
   /**
    * Qualified names mapped to this event, in document order. The array is empty when no alias is
    * given.
    */
   QName[] getAliases();
   
   String getValueType();

   /**
    * Null when the id attribute is missing or empty.
    */
   String getId();
}
