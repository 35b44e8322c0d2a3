package com.bea.portlet.container.descriptor.bind;

/**
 * Bean interface.
 */
public interface PortletInfoBean
{
    /**
     * Get property title.
     * @return title.
     */
    String getTitle();

    /**
     * Get property shortTitle.
     * @return shortTitle.
     */
    String getShortTitle();

    /**
     * Get property keywords.
     * @return keywords.
     */
    String getKeywords();

    /**
     * Get property id.
     * @return id.
     */
    String getId();

}
