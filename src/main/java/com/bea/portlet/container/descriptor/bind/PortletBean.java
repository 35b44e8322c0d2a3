package com.bea.portlet.container.descriptor.bind;

/**
 * Bean interface.
 */
public interface PortletBean
{
    /**
     * 
     * @return the index of bean instance in parent bean 
     */
    int getIndex();
    
    /**
     * Get property descriptions.
     * @return descriptions.
     */
    DescriptionBean[] getDescriptions();

    /**
     * Get property portletName.
     * @return portletName.
     */
    String getPortletName();

    /**
     * Get property displayNames.
     * @return displayNames.
     */
    DisplayNameBean[] getDisplayNames();

    /**
     * Get property portletClass.
     * @return portletClass.
     */
    String getPortletClass();

    /**
     * Get property initParams.
     * @return initParams.
     */
    InitParamBean[] getInitParams();

    
    /**
     * Get property cacheScope
     * 
     * @return cache scope for the cache
     */
    String getCacheScope();
    
    /**
     * Get property expirationCache.
     * @return expirationCache.
     */
    Integer getExpirationCache();

    /**
     * Get property supportses.
     * @return supportses.
     */
    SupportsBean[] getSupportses();

    /**
     * Get property supportedLocales.
     * @return supportedLocales.
     */
    String[] getSupportedLocales();

    /**
     * Get property resourceBundle.
     * @return resourceBundle.
     */
    String getResourceBundle();

    /**
     * Get property portletInfo.
     * @return portletInfo.
     */
    PortletInfoBean getPortletInfo();

    /**
     * Get property portletPreferences.
     * @return portletPreferences.
     */
    PortletPreferencesBean getPortletPreferences();

    /**
     * Get property securityRoleRefs.
     * @return securityRoleRefs.
     */
    SecurityRoleRefBean[] getSecurityRoleRefs();

    /**
     * Get property processingEvents.
     * @return processingEvents
     */
    EventReferenceBean[] getSupportedProcessingEvents();

    /**
     * Get property publishingEvents.
     * @return publishingEvents
     */
    EventReferenceBean[] getSupportedPublishingEvents();

    /**
     * Get property supportedPublicRenderParameters.
     * @return supportedPublicRenderParameters.
     */
    String[] getSupportedPublicRenderParameters();

    /**
     * Get property ContainerRuntimeOption.
     * @return ContainerRuntimeOption.
     */
    ContainerRuntimeOptionBean[] getContainerRuntimeOptions();

    /**
     * Get property Id of this instance.
     * @return id.
     */
    String getId();

}
