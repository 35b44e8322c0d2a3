/*
 * Servlet response wrapper for dispatches made from an action or event phase, where no body can be
 * written. Output streams and the writer discard every byte. Header, content-type and buffer
 * setters do nothing, and the getters report 0 or null. Only isCommitted depends on state,
 * reporting committed unless the dispatch is a forward.
 */
package com.bea.portlet.container;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;

import javax.portlet.StateAwareResponse;
import javax.servlet.ServletOutputStream;

class StateAwareResponseDispatcherWrapper
        extends PortletResponseDispatcherWrapper {

    /**
     * Created on the first getWriter call and reused afterwards.
     */
    private PrintWriter writer = null;

    StateAwareResponseDispatcherWrapper(PortletRequestDispatcherWrapper baseRequest,
                              HttpServletResponseImpl baseResponse,
                              StateAwareResponse response, boolean isForward) {
        super(baseRequest, baseResponse, response, isForward);
    }

    public int getBufferSize() {
        return 0;
    }

    public String getContentType() {
        return null;
    }

    @Override
    public Locale getLocale() {
        return null;
    }

    public void reset() {
    }

    public void resetBuffer() {
    }

    @Override
    public String getCharacterEncoding() {
        return null;
    }

    public ServletOutputStream getOutputStream() throws IOException {
        // A new discarding stream is returned on each call. Unlike getWriter, nothing is cached,
        // and both may be used in the same dispatch.
        return new AmnesicServletOutputStream();
    }

    // Output stream that discards everything written to it.
    protected static class AmnesicServletOutputStream extends ServletOutputStream {
        @Override
        public void write(int b) {
        }
    }

    public PrintWriter getWriter() throws IOException {
        if (writer == null) {
            // No charset is set because nothing written through it is ever encoded or kept.
            writer = new PrintWriter(new AmnesicServletOutputStream());
        }
        return writer;
    }

    @Override
    public void flushBuffer() throws IOException {
    }

    public boolean isCommitted() {
        // A forward sees an uncommitted response, while any other dispatch sees it as already
        // committed.
        return !isForward();
    }

    public void setBufferSize(int size) {
    }

    public void setContentType(String contentType) {
    }

    @Override
    public void setDateHeader(String name, long header) {
    }

    @Override
    public void addDateHeader(String name, long header) {
    }

    @Override
    public void setHeader(String name, String header) {
    }

    @Override
    public void addHeader(String name, String header) {
    }

    @Override
    public void setIntHeader(String name, int header) {
    }

    @Override
    public void addIntHeader(String name, int header) {
    }

}
