package com.bea.portlet.container;

import javax.servlet.http.HttpServletRequest;

/**
 * The portal info given when no provider is configured: "name/version" as PortalContext asks.
 */
public class DefaultPortalInfo implements IPortalInfo {

    private static final String PORTAL_INFO = "Portlet Container/2.0";

    public String getPortalInfo(HttpServletRequest request) {
        return PORTAL_INFO;
    }
}
