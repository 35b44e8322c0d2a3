package com.bea.portlet.container.descriptor.bind;

/**
 * Bean interface.
 */
public interface PreferenceBean
{
    /**
     * Get property name.
     * @return name.
     */
    String getName();

    /**
     * Get property values.
     * @return values.
     */
    String[] getValues();

    /**
     * Get property readOnly.
     * @return readOnly.
     */
    Boolean getReadOnly();

    /**
     * Get property id.
     * @return id.
     */
    String getId();

}
