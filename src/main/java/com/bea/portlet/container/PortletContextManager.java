package com.bea.portlet.container;

import com.bea.portlet.container.descriptor.PortletAppDescriptor;
import com.bea.portlet.container.descriptor.PortletDescriptor;

import javax.portlet.PortletContext;
import javax.servlet.ServletContext;

/**
 * Holds the PortletContext of the portlet application deployed with this class loader (one
 * portlet application per web application).
 */
public class PortletContextManager {

    private static PortletContextImpl portletContext;

    /**
     * Creates the portlet context for the web application, unless one for it already exists. The
     * context answers from the web application alone, so a redeployed descriptor keeps it.
     */
    public static synchronized void ensurePortletContext(ServletContext servletContext, PortletAppDescriptor portletApp) {
        if (portletContext == null || portletContext.getServletContext() != servletContext) {
            portletContext = new PortletContextImpl(servletContext);
        }
    }

    public static synchronized PortletContext getPortletContext() {
        return portletContext;
    }

    /**
     * All portlets of the application share one context, so the portlet (which may be null) does
     * not change the answer.
     */
    public static PortletContext getPortletContext(PortletDescriptor portlet) {
        return getPortletContext();
    }
}
