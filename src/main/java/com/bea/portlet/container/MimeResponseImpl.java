/*
 * Base for render and resource responses. Output, buffering, encoding and content type reads go to
 * the container's HttpServletResponseImpl, while the ContainerRenderResponse is also told of
 * content type changes. The locale comes from the container request instead. Render and action
 * URLs are PortletURLImpl objects that differ only in a type string, and resource URLs are
 * ResourceURLImpl objects that also get the servlet request. All of them are bound to the portlet
 * request's portal context. Cache control is delegated to the PortletStub, which receives both the
 * request and this response.
 */
package com.bea.portlet.container;

import com.bea.portlet.context.ContainerRenderResponse;
import com.bea.portlet.context.ContainerRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Locale;

import javax.portlet.CacheControl;
import javax.portlet.MimeResponse;
import javax.portlet.PortletURL;
import javax.portlet.ResourceURL;

/**
 * The part of a render or resource response that carries content: the output goes to the
 * container's HttpServletResponseImpl, the content type and title to the ContainerRenderResponse,
 * and portlet URLs are created here.
 */
public abstract class MimeResponseImpl extends PortletResponseImpl implements MimeResponse {

    protected ContainerRenderResponse containerRenderResponse;
    protected PortletRequestImpl portletRequest;

    protected MimeResponseImpl(ContainerRequest containerRequest,
                               ContainerRenderResponse containerRenderResponse,
                               HttpServletRequestImpl httpRequest,
                               HttpServletResponseImpl httpResponse,
                               PortletRequestImpl portletRequest,
                               PortletStub portletStub) {
        super(containerRequest, portletStub, containerRenderResponse, httpRequest, httpResponse);
        this.containerRenderResponse = containerRenderResponse;
        this.portletRequest = portletRequest;
    }

    public String getContentType() {
        // The type is read back from the servlet response only, so a change must reach it as well
        // as containerRenderResponse, as setContentTypeInternal does.
        return httpResponse.getContentType();
    }

    public void setContentType(String type) {
        setContentTypeInternal(type);
    }

    /**
     * Sets the content type on the container's response and reports it in the
     * ContainerRenderResponse.
     */
    protected void setContentTypeInternal(String type) {
        // Both sinks are written together; setting only one would leave getContentType out of step
        // with what the portal is told.
        httpResponse.setContentTypeInternal(type);
        containerRenderResponse.setContentType(type);
    }

    public String getCharacterEncoding() {
        return httpResponse.getCharacterEncoding();
    }

    public PrintWriter getWriter() throws IOException {
        return httpResponse.getWriter();
    }

    public OutputStream getPortletOutputStream() throws IOException {
        return httpResponse.getOutputStream();
    }

    public Locale getLocale() {
        // Follows the container request, not any locale set on the servlet response.
        return containerRequest.getLocale();
    }

    public void setBufferSize(int size) {
        httpResponse.setBufferSize(size);
    }

    public int getBufferSize() {
        return httpResponse.getBufferSize();
    }

    public void flushBuffer() throws IOException {
        httpResponse.flushBuffer();
    }

    public void resetBuffer() {
        httpResponse.resetBuffer();
    }

    public boolean isCommitted() {
        return httpResponse.isCommitted();
    }

    public void reset() {
        httpResponse.reset();
    }

    public PortletURL createRenderURL() {
        // Each call builds a new URL object; the "render" and "action" strings are the only
        // difference between the two factories.
        return new PortletURLImpl(containerRequest, containerRenderResponse, portletRequest.getPortalContext(), portletStub, "render");
    }

    public PortletURL createActionURL() {
        return new PortletURLImpl(containerRequest, containerRenderResponse, portletRequest.getPortalContext(), portletStub, "action");
    }

    public ResourceURL createResourceURL() {
        // Resource URLs are the only ones given the servlet request.
        return new ResourceURLImpl(containerRequest, containerRenderResponse, portletRequest.getPortalContext(), portletStub, httpRequest);
    }

    public CacheControl getCacheControl() {
        // The stub gets this response as well as the request, so its answer can depend on either.
        return portletStub.getCacheControl(portletRequest, this);
    }
}
