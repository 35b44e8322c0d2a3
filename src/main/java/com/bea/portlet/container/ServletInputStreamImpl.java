/*
 * Wraps any InputStream, or a byte array through a ByteArrayInputStream, as a ServletInputStream.
 * Each read, available and close call is forwarded to the wrapped stream.
 */
package com.bea.portlet.container;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletInputStream;

/**
 * A ServletInputStream over a byte array or another stream.
 */
class ServletInputStreamImpl extends ServletInputStream {

    private final InputStream in;

    ServletInputStreamImpl(byte[] bytes) {
        this(new ByteArrayInputStream(bytes));
    }

    ServletInputStreamImpl(InputStream in) {
        this.in = in;
    }

    public int read() throws IOException {
        return in.read();
    }

    public int read(byte[] b, int off, int len) throws IOException {
        // Bulk reads are forwarded directly rather than left to the byte-at-a-time default of
        // InputStream.
        return in.read(b, off, len);
    }

    public int available() throws IOException {
        return in.available();
    }

    public void close() throws IOException {
        in.close();
    }
}
