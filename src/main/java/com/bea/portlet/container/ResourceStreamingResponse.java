/*
 * HTTP response wrapper for served resources that sends output straight to the wrapped servlet
 * response instead of buffering it. Stream, writer, buffer, reset and commit calls all go to the
 * wrapped response, so toByteArray has nothing to return beyond flushing. Every header and cookie
 * method calls setWsrpHeaderMode before the superclass records the change. Head elements are
 * dropped for streamed resources.
 */
package com.bea.portlet.container;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Element;

class ResourceStreamingResponse
    extends HttpServletResponseImpl
{
    private static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    ResourceStreamingResponse(final HttpServletResponse response,
                              final boolean isJsr168Compatible,
                              final HttpServletRequestImpl request)
    {
        super(response, isJsr168Compatible, request);
    }

    @Override
    protected ServletOutputStream getOutputStreamInternal()
        throws IOException
    {
        // streams directly to the wrapped response
        return getResponse().getOutputStream();
    }

    @Override
    protected PrintWriter getWriterInternal()
        throws IOException
    {
        // writes directly to the wrapped response
        return getResponse().getWriter();
    }

    @Override
    public void flushBuffer()
        throws IOException
    {
        getResponse().flushBuffer();
    }

    @Override
    protected byte[] toByteArray()
        throws IOException
    {
        // Flushing pushes anything still pending to the client. The empty array is returned
        // because the bytes have already gone out through the wrapped response.
        flushBuffer();
        return EMPTY_BYTE_ARRAY;
    }

    @Override
    public void reset() {
        getResponse().reset();
        // Besides resetting the wrapped response, this clears the content type held by the
        // superclass so it matches the reset response.
        setContentTypeInternal(null);
    }

    @Override
    public void resetBuffer() {
        getResponse().resetBuffer();
    }

    @Override
    public boolean isCommitted() {
        return getResponse().isCommitted();
    }

    @Override
    public void setBufferSize(final int size) {
        getResponse().setBufferSize(size);
    }

    @Override
    public int getBufferSize() {
        return getResponse().getBufferSize();
    }

    @Override
    public void addCookie(final Cookie cookie) {
        // Each header and cookie method calls setWsrpHeaderMode before delegating, so the mode is
        // set whichever of them runs first.
        setWsrpHeaderMode();
        super.addCookie(cookie);
    }

    @Override
    public void addDateHeader(final String name, final long header) {
        setWsrpHeaderMode();
        super.addDateHeader(name, header);
    }

    @Override
    public void addHeader(final String name, final String header) {
        setWsrpHeaderMode();
        super.addHeader(name, header);
    }

    @Override
    public void addIntHeader(final String name, final int header) {
        setWsrpHeaderMode();
        super.addIntHeader(name, header);
    }

    @Override
    public void setDateHeader(final String name, final long header) {
        setWsrpHeaderMode();
        super.setDateHeader(name, header);
    }

    @Override
    public void setHeader(final String name, final String header) {
        setWsrpHeaderMode();
        super.setHeader(name, header);
    }

    @Override
    public void setIntHeader(final String name, final int header) {
        setWsrpHeaderMode();
        super.setIntHeader(name, header);
    }

    @Override
    protected void addHeadElement(final String key, final Element element) {
        // head elements are ignored for streamed resources
    }

}
