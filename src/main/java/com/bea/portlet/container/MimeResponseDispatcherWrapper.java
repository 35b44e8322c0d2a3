/*
 * Adapts a portlet MimeResponse into the servlet response that a dispatched servlet or JSP writes
 * to. Reads of content type, encoding, locale, buffer size and committed state all come from the
 * portlet response. Calls that change the response are passed on only when isForward() is true; on
 * an include they are dropped without error. Header setters become portlet response properties,
 * and the date and int variants first turn their value into a decimal string, then go through
 * setHeader or addHeader.
 */
package com.bea.portlet.container;

import java.io.IOException;
import java.util.Locale;

import javax.portlet.MimeResponse;
import javax.portlet.ResourceResponse;

/**
 * The servlet response a servlet or JSP sees when a render or resource request is dispatched to it.
 * Output goes to the portlet's response. The content type, locale and encoding are the portlet
 * response's; an include cannot change them, nor set headers, nor reset what the portlet wrote.
 */
class MimeResponseDispatcherWrapper extends PortletResponseDispatcherWrapper {

    private final MimeResponse mimeResponse;

    MimeResponseDispatcherWrapper(PortletRequestDispatcherWrapper baseRequest,
                                  HttpServletResponseImpl baseResponse,
                                  MimeResponse response, boolean isForward) {
        super(baseRequest, baseResponse, response, isForward);
        // The same object that was handed to the superclass, kept here under its MimeResponse
        // type.
        this.mimeResponse = response;
    }

    public String getContentType() {
        return mimeResponse.getContentType();
    }

    public void setContentType(String type) {
        // The content type changes only when a resource request is forwarded. A forwarded render
        // request, or any include, leaves the type the portlet set.
        if (isForward() && mimeResponse instanceof ResourceResponse) {
            mimeResponse.setContentType(type);
        }
    }

    public String getCharacterEncoding() {
        return mimeResponse.getCharacterEncoding();
    }

    public Locale getLocale() {
        return mimeResponse.getLocale();
    }

    public int getBufferSize() {
        return mimeResponse.getBufferSize();
    }

    public void setBufferSize(int size) {
        if (isForward()) {
            mimeResponse.setBufferSize(size);
        }
    }

    public boolean isCommitted() {
        return mimeResponse.isCommitted();
    }

    public void flushBuffer() throws IOException {
        // Flushing is passed on even on an include, unlike reset and resetBuffer.
        mimeResponse.flushBuffer();
    }

    public void reset() {
        if (isForward()) {
            mimeResponse.reset();
        }
    }

    public void resetBuffer() {
        if (isForward()) {
            mimeResponse.resetBuffer();
        }
    }

    public void setHeader(String name, String value) {
        if (isForward()) {
            mimeResponse.setProperty(name, value);
        }
    }

    public void addHeader(String name, String value) {
        if (isForward()) {
            mimeResponse.addProperty(name, value);
        }
    }

    public void setDateHeader(String name, long date) {
        // The date goes out as its millisecond count in decimal, not as an HTTP date string; 1000L
        // becomes the property value "1000".
        setHeader(name, Long.toString(date));
    }

    public void addDateHeader(String name, long date) {
        addHeader(name, Long.toString(date));
    }

    public void setIntHeader(String name, int value) {
        setHeader(name, Integer.toString(value));
    }

    public void addIntHeader(String name, int value) {
        addHeader(name, Integer.toString(value));
    }
}
