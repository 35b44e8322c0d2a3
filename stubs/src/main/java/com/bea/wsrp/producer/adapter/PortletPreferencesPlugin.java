/*
 * Stand-in for the remote-portlet producer's preferences plug-in (host code, not part of this
 * project): when one is stored on the request under REQUEST_KEY, it supplies the portlet's
 * preferences in place of the container's own store.
 */
package com.bea.wsrp.producer.adapter;

import javax.portlet.PortletPreferences;
import javax.portlet.PortletRequest;

public interface PortletPreferencesPlugin
{
    String REQUEST_KEY = PortletPreferencesPlugin.class.getName();

    PortletPreferences getPreferences(PortletRequest request, boolean isCloneAllowed, boolean isForceClone);
}
