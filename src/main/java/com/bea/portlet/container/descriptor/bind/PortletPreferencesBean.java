package com.bea.portlet.container.descriptor.bind;

/**
 * Bean interface.
 */
public interface PortletPreferencesBean
{
    /**
     * Get property preferences.
     * @return preferences.
     */
    PreferenceBean[] getPreferences();

    /**
     * Get property preferencesValidator.
     * @return preferencesValidator.
     */
    String getPreferencesValidator();

    /**
     * Get property id.
     * @return id.
     */
    String getId();

}
