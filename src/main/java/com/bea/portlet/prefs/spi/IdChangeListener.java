package com.bea.portlet.prefs.spi;

/**
 * Told when stored preferences move from one id to another, as when a store clones a portlet
 * instance's preferences.
 */
public interface IdChangeListener {

    void idChanged(PortletPreferencesId from, PortletPreferencesId to);
}
