/*
 * Read-only view of one supported MIME type with its portlet modes and window states.
 */
package com.bea.portlet.container.descriptor.bind;

public interface SupportsBean {
    String getMimeType();
    String[] getPortletModes();
    String[] getWindowStates();
    String getId();
}
