/*
 * Read-only view of a declared user attribute: its descriptions, name and id.
 */
package com.bea.portlet.container.descriptor.bind;

public interface UserAttributeBean {
    DescriptionBean[] getDescriptions();
    String getName();
    String getId();
}
