package com.bea.portlet.container;

import java.util.Collections;
import java.util.Enumeration;

import javax.portlet.PortalContext;
import javax.portlet.PortletMode;
import javax.portlet.WindowState;

/**
 * What the portal tells the portlet about itself for one request: the portlet modes and window
 * states the portal supports (as the ContainerRequest carries them) and the portal info.
 */
public class PortalContextImpl implements PortalContext {

    private final PortletRequestImpl request;

    PortalContextImpl(PortletRequestImpl request) {
        this.request = request;
    }

    /**
     * The portal defines no properties of its own.
     */
    public String getProperty(String name) {
        if (name == null) {
            throw new IllegalArgumentException("The property name must not be null");
        }
        return null;
    }

    public Enumeration<String> getPropertyNames() {
        return Collections.enumeration(Collections.<String>emptyList());
    }

    public Enumeration<PortletMode> getSupportedPortletModes() {
        return request.containerRequest.getSupportedPortletModes();
    }

    public Enumeration<WindowState> getSupportedWindowStates() {
        return request.containerRequest.getSupportedWindowStates();
    }

    public String getPortalInfo() {
        return request.getPortletStub().getPortalInfo(request.getInternalRequest());
    }
}
