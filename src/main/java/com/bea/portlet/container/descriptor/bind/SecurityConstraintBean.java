/*
 * Read-only view of a parsed security constraint, giving its display names, its nested portlet
 * collection and user-data constraint, and its id.
 */
package com.bea.portlet.container.descriptor.bind;

public interface SecurityConstraintBean {
    DisplayNameBean[] getDisplayNames();
    PortletCollectionBean getPortletCollection();
    UserDataConstraintBean getUserDataConstraint();
    String getId();
}
