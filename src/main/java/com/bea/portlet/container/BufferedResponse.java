package com.bea.portlet.container;

import com.bea.netuix.util.ResponseHeaderAdder;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

/**
 * Buffer the entire response in memory until it is read back
 * with {@link #toByteArray()}.
 */
class BufferedResponse extends BufferHeadersResponse {

    private ServletOutputStreamImpl byteStream = new ServletOutputStreamImpl();

    private PrintWriter writer;

    private int bufferSize = 4 * 1024;

    BufferedResponse(ResponseHeaderAdder headerAcceptor,
                            HttpServletResponse response,
                            boolean isJsr168Compatible,
                            HttpServletRequestImpl request
                            ) {
        super(headerAcceptor, response, isJsr168Compatible, request);
    }

    /**
     * Get the output stream for writing the contents of the response
     *
     * @return the buffering output stream
     */
    protected ServletOutputStream getOutputStreamInternal() throws IOException {
        return byteStream;
    }

    /**
     * Get the writer for writing the contents of the response
     *
     * @return the writer, created on first use with the response's character encoding
     */
    protected PrintWriter getWriterInternal() throws IOException {
        if (writer == null) {
            String enc = getCharacterEncoding();
            // The encoding is read once, when the writer is first created, so a later
            // setCharacterEncoding does not change it. Autoflush only fires on println, so other
            // writes can stay in the writer.
            writer = new PrintWriter(new OutputStreamWriter(byteStream, enc), true);
        }

        return writer;
    }

    /**
     * returns all bytes written to this ResponseWrapper
     *
     * @return the bytes
     */
    protected byte[] toByteArray() throws IOException {
        // Flushes first so characters still held by the writer reach byteStream before the copy.
        // This also marks the response committed.
        flushBuffer();
        return byteStream.toByteArray();
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletResponse#flushBuffer()
     */
    public void flushBuffer() throws IOException {
        if (writer != null) {
            writer.flush();
        }
        byteStream.flushBuffer();
        flushHeaders();
        // From here on resetBuffer and reset throw.
        isCommitted = true;
    }

    /* (non-Javadoc)
     * @see javax.portlet.PortletResponse#reset()
     */
    public void reset() {
        resetBuffer();
        setContentTypeInternal(null);
        headers.clear();
    }

    public void resetBuffer() {
        if (isClosed || isCommitted) {
            throw new IllegalStateException(formatter.canNotResetResponseAlreadyCommitted());
        }

        // Pending writer output is flushed before the clear so it cannot land after the reset.
        if (null != writer) {
            writer.flush();
        }
        byteStream.reset();
    }

    public boolean isCommitted() {
        return (isClosed || isCommitted);
    }

    public void setBufferSize(int size) {
        // The size only grows. After setBufferSize(1024) it stays 4096, and this value is not
        // passed to byteStream.
        if (bufferSize < size) {
            bufferSize = size;
        }
    }

    public int getBufferSize() {
        return bufferSize;
    }

    protected void endInclude() {
        super.endInclude();
        if (writer != null) {
            writer.flush();
        }

    }
}
