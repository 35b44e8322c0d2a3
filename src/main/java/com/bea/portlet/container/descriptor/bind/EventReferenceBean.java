/*
 * Read-only view of an event reference: its name, qualified name and id.
 */
package com.bea.portlet.container.descriptor.bind;

import javax.xml.namespace.QName;

public interface EventReferenceBean
{
   String getName();
   
   QName getQName();

   String getId();
}
