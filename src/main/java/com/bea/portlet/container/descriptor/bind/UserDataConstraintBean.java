/*
 * Read-only view of a user-data constraint: its descriptions, transport guarantee and id.
 */
package com.bea.portlet.container.descriptor.bind;

public interface UserDataConstraintBean {
    DescriptionBean[] getDescriptions();
    String getTransportGuarantee();
    String getId();
}
