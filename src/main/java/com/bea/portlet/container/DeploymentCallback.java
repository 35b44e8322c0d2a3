package com.bea.portlet.container;

import com.bea.portlet.container.descriptor.PortletAppDescriptor;

/**
 * Told when a portlet application's descriptors have been loaded (deploy) or are gone (undeploy).
 */
public interface DeploymentCallback {

    void deployPortletApp(PortletAppDescriptor portletApp, String webAppName);

    void undeployPortletApp(String webAppName);
}
