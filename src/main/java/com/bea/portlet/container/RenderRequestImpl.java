/*
 * Render request that keeps the ETag set by the portlet and also stores it as the HTTP request
 * attribute com.bea.wsrp.etag, where code holding only the HTTP request can read it.
 */
package com.bea.portlet.container;

import com.bea.portlet.context.ContainerRenderRequest;

import javax.portlet.RenderRequest;
import javax.servlet.ServletContext;

public class RenderRequestImpl
    extends PortletRequestImpl
    implements RenderRequest
{
    private String eTag = null;

    protected RenderRequestImpl(
        final ContainerRenderRequest containerRenderRequest,
        final HttpServletRequestImpl httpRequest,
        final ServletContext servletContext,
        final PortletStub portletStub)
    {
        super(containerRenderRequest, httpRequest, servletContext, portletStub);
    }

    public String getETag()
    {
        return eTag;
    }

    public void setETag(final String eTag)
    {
        this.eTag = eTag;
        super.httpRequest.setAttribute("com.bea.wsrp.etag", eTag);
    }
}
