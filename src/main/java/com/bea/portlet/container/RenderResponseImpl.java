/*
 * Render response that picks the title from the portlet's own value, the container request's title
 * or the resource bundle default, and ignores next possible portlet modes.
 */
package com.bea.portlet.container;

import com.bea.portlet.context.ContainerRenderResponse;
import com.bea.portlet.context.ContainerRequest;

import java.util.Collection;

import javax.portlet.PortletMode;
import javax.portlet.RenderResponse;

/**
 * The RenderResponse sent to portlets rendered into the main render output.
 */
public class RenderResponseImpl
    extends MimeResponseImpl
    implements RenderResponse
{
    protected RenderResponseImpl(
        final ContainerRequest containerRequest,
        final ContainerRenderResponse containerRenderResponse,
        final HttpServletRequestImpl httpRequest,
        final HttpServletResponseImpl httpResponse,
        final PortletRequestImpl portletRequest,
        final PortletStub portletStub)
    {
        super(containerRequest, containerRenderResponse,
              httpRequest, httpResponse, portletRequest, portletStub);
    }

    /**
     * A title equal to the bundle default for the request locale counts as unset. In that case the
     * container request's title wins if present; otherwise the default is used. With default Foo,
     * setTitle(Bar) sends Bar, while setTitle(Foo) sends the request title when there is one.
     */
    public void setTitle(final String title)
    {
        String defaultTitle =
            portletStub.getPortletConfig().
            getResourceBundle(portletRequest.getLocale()).
            getString(PortletResourceBundle.JAVAX_PORTLET_TITLE);

        if (!title.equals(defaultTitle))
        {
            containerRenderResponse.setTitle(title);
        }
        else
        {
            String requestTitle = containerRequest.getTitle();
            if (requestTitle != null)
            {
                containerRenderResponse.setTitle(requestTitle);
            }
            else
            {
                containerRenderResponse.setTitle(defaultTitle);
            }
        }
    }

    public void setNextPossiblePortletModes(
        final Collection<PortletMode> portletModes)
    {
        // intentionally does nothing
    }
}
