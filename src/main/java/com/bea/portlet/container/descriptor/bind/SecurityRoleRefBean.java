/*
 * Read-only view of a security role reference: its descriptions, role name, role link and id.
 */
package com.bea.portlet.container.descriptor.bind;

public interface SecurityRoleRefBean {
    DescriptionBean[] getDescriptions();
    String getRoleName();
    String getRoleLink();
    String getId();
}
