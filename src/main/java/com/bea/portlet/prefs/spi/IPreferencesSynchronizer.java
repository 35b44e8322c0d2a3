package com.bea.portlet.prefs.spi;

import java.util.Map;

/**
 * Carries a portlet's declared preferences (name to Preference) over to the stored ones when its
 * application is deployed or undeployed.
 *
 * @param master which side wins on conflict ("both", "file", ...)
 * @param toInstances whether the portlet's instances are updated too
 */
public interface IPreferencesSynchronizer {

    void sync(String portletName, Map preferences, String master, boolean toInstances, String webAppName);
}
