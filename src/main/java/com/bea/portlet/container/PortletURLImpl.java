/*
 * Portlet URL that holds a requested window state and portlet mode alongside the parameters and
 * properties managed by BaseURLImpl. The public setters accept a value only when it appears in the
 * portal's supported list and the portlet also supports it for the current response content type;
 * otherwise they throw the matching exception. The NoCheck setters let container code store a
 * value without either test. Both getters return null until a setter has run.
 */
package com.bea.portlet.container;

import com.bea.portlet.context.ContainerRenderResponse;
import com.bea.portlet.context.ContainerRequest;

import java.util.Enumeration;
import java.util.Set;

import javax.portlet.PortalContext;
import javax.portlet.PortletMode;
import javax.portlet.PortletModeException;
import javax.portlet.PortletURL;
import javax.portlet.WindowState;
import javax.portlet.WindowStateException;

/**
 * <p>
 * Portlet URL implementation used internally by the portlet container.
 * </p>
 */
public class PortletURLImpl extends BaseURLImpl implements PortletURL
{
    private WindowState windowState = null;

    private PortletMode portletMode = null;

    protected PortletURLImpl( final ContainerRequest containerRequest,
                              final ContainerRenderResponse containerRenderResponse,
                              final PortalContext portalContext,
                              final PortletStub portlet,
                              final String urlType )
    {
        super(containerRequest, containerRenderResponse,
              portalContext, portlet, urlType);
        if (portlet.isInIFrame())
        {
            // marks the URL so that the parent of the IFrame portlet
            // gets refreshed
            this.setProperty("oracle:refreshParentOfIFramePortlet","t");
        }

    }

    /**
     * The portal check scans the enumeration with equals and stops at the first match. The portlet
     * check is made only after the portal check passes. On failure the stored window state stays
     * as it was.
     */
    public void setWindowState( final WindowState windowState )
        throws WindowStateException
    {
        boolean isWindowStateSupportedByPortal = false;
        Enumeration enumeration = portalContext.getSupportedWindowStates();
        while (enumeration.hasMoreElements())
            if (windowState.equals(enumeration.nextElement()))
            {
                isWindowStateSupportedByPortal = true;
                break;
            }
        if (isWindowStateSupportedByPortal && portlet.isWindowStateSupported(
                windowState,containerRenderResponse.getContentType()))
        {
            this.windowState = windowState;
            return;
        }
        throw new WindowStateException(
            formatter.portletDoesNotSupportWindowState(
            portlet.getPortletName(), windowState.toString()), windowState);
    }

    protected void setWindowStateNoCheck( final WindowState windowState )
    {
        this.windowState = windowState;
    }

    protected void setPortletModeNoCheck( final PortletMode portletMode )
    {
        this.portletMode = portletMode;
    }

    /**
     * Applies the same two-step test as setWindowState to portlet modes, keeping the previous mode
     * when the test fails.
     */
    public void setPortletMode( final PortletMode portletMode )
        throws PortletModeException
    {
        boolean isPortletModeSupportedByPortal = false;
        Enumeration<PortletMode> enumeration =
            this.portalContext.getSupportedPortletModes();
        while (enumeration.hasMoreElements())
        {
            if (portletMode.equals(enumeration.nextElement()))
            {
                isPortletModeSupportedByPortal = true;
                break;
            }
        }
        if (isPortletModeSupportedByPortal &&
            this.portlet.isPortletModeSupported(portletMode,
                                                containerRenderResponse.getContentType()
            ))
        {

            this.portletMode = portletMode;
            return;
        }
        throw new PortletModeException(
            formatter.portletDoesNotSupportPortletMode(
            portlet.getPortletName(), portletMode.toString()), portletMode);
    }

    @Override
    public PortletMode getPortletMode()
    {
        return this.portletMode;
    }

    @Override
    public WindowState getWindowState()
    {
        return this.windowState;
    }

    /**
     * Only render URLs are affected, and only for names the portlet descriptor declares as
     * supported public render parameters; such a name is put into params with a null value. Other
     * URL types and undeclared names are ignored without error, while a null name throws
     * IllegalArgumentException.
     */
    public void removePublicRenderParameter( final String name )
    {
        if (name == null)
            throw new IllegalArgumentException(
                formatter.nullURLParameterName());
        if (this.urlType.equals("render"))
        {
            Set<String> publicParams = this.portlet.getPortletDescriptor().
                getSupportedPublicRenderParameterSet();
            if (publicParams.contains(name))
                this.params.put(name, (String) null);
        }
    }

}
