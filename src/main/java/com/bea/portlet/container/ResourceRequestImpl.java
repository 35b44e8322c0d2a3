/*
 * Resource request that reads its resource ID, cacheability and resource render parameters from
 * the container request, which the constructor requires to be a ContainerActionRequest. Private
 * render parameters come only from the resource render parameters, passed through the HTTP
 * request's sanitizing filter. An ETag set here is also stored as an HTTP request attribute.
 */
package com.bea.portlet.container;

import com.bea.portlet.context.ContainerActionRequest;
import com.bea.portlet.logging.IPortletContainerExceptionTextFormatter;
import com.bea.portlet.logging.PortletLoggerFactory;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.portlet.ResourceRequest;
import javax.servlet.ServletContext;

/**
 * The ResourceRequest sent to portlets serving resources.
 */
public class ResourceRequestImpl
    extends ClientDataRequestImpl
    implements ResourceRequest
{
    private static final IPortletContainerExceptionTextFormatter formatter =
        PortletLoggerFactory.getContainerFormatter();

    private String eTag = null;

    protected ResourceRequestImpl(
        final ContainerActionRequest containerRequest,
        final HttpServletRequestImpl httpRequest,
        final ServletContext servletContext,
        final PortletStub portletStub)
    {
        super(containerRequest, httpRequest, servletContext, portletStub);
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

    public String getResourceID()
    {
        // The cast holds because the constructor only accepts a ContainerActionRequest.
        return ((ContainerActionRequest)containerRequest).getResourceId();
    }

    public Map<String, String[]> getPrivateRenderParameterMap()
    {
        // only the resource render parameters, if any
        Map<String, String[]> map = null;
        if (this.containerRequest.getResourceRenderParameters() != null)
          map = this.containerRequest.getResourceRenderParameters().getParameterMap
            (this.httpRequest.getSanitizingParameterFilter());
        else
          map = new HashMap<String, String[]>(0);

        // With no resource render parameters the result is an empty map; in both cases callers get
        // a read-only view.
        return Collections.unmodifiableMap(map);
    }

    @Override
    public String getResponseContentType()
    {
        return super.getResponseContentType();
    }

    @Override
    public Enumeration<String> getResponseContentTypes()
    {
        return super.getResponseContentTypes();
    }

    public String getCacheability()
    {
        return this.containerRequest.getResourceCacheability();
    }

    /**
     * Returns the first value of the javax.portlet.as resource render parameter, or null when the
     * request carries no resource render parameters.
     */
    protected String getScopeIdRenderParam()
    {
        if (containerRequest.getResourceRenderParameters() == null)
            return null;

        return containerRequest.getResourceRenderParameters().getFirstValue(
          "javax.portlet.as");
    }

}
