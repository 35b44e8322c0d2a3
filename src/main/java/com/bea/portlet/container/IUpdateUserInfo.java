package com.bea.portlet.container;

import com.bea.portlet.container.descriptor.PortletAppDescriptor;
import com.bea.portlet.container.descriptor.PortletDescriptor;

import javax.servlet.http.HttpServletResponse;

/**
 * This interface is called by the HttpServletRequest to 
 * add userinfo.
 */
public interface IUpdateUserInfo {
    /**
     * Runs at most once per request wrapper, on the first read of javax.portlet.userinfo from its
     * local attributes.
     */
    void updateUserInfo(PortletRequestImpl pRequest,
                        HttpServletResponse response,
            PortletAppDescriptor portletApp, 
            PortletDescriptor portletDescriptor);
}
