/*
 * Exposes the portlet names listed in a portlet collection element.
 */
package com.bea.portlet.container.descriptor.bind;

public interface PortletCollectionBean
{
    String[] getPortletNames();
}
