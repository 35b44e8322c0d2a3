/*
 * Collects a portlet's servlet output in memory: a BufferedOutputStream feeds an inner byte-array
 * stream that records when the response becomes committed. The response counts as committed once
 * flushBuffer runs with bytes present or once the inner array would have to grow. Until then,
 * reset discards everything written. toByteArray flushes the buffered layer so the caller sees
 * every byte written so far.
 */
package com.bea.portlet.container;

import com.bea.p13n.util.debug.Debug;
import com.bea.portlet.logging.IPortletContainerExceptionTextFormatter;
import com.bea.portlet.logging.PortletLoggerFactory;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletOutputStream;

class ServletOutputStreamImpl extends ServletOutputStream {

    //
    // DEBUG
    //
    private static final Debug debug = Debug.getInstance(ServletOutputStreamImpl.class);

    private static final IPortletContainerExceptionTextFormatter formatter = PortletLoggerFactory.getContainerFormatter();
        

    private InternalByteArrayOutputStream baos = null;

    private BufferedOutputStream bos = null;

    /**
     * Set by the first write and not cleared by reset.
     */
    private boolean isWriting = false;

    /**
     * Zero means uncommitted. It is set to the byte count by flushBuffer, or to the array length
     * by the inner stream when that array overflows.
     */
    private int commitPoint = 0;

    /**
     * Used as the starting capacity of both the byte array and the buffer in front of it.
     */
    private int bufferSize = 8192;

    protected ServletOutputStreamImpl() {
        baos = new InternalByteArrayOutputStream(bufferSize);
        bos = new BufferedOutputStream(baos, bufferSize);
    }

    public byte[] toByteArray() throws IOException {
        // Bytes still held in the buffered layer would otherwise be missing from the array.
        bos.flush();
        return baos.toByteArray();
    }

    @Override
    public void write(int b) throws java.io.IOException {
        isWriting = true;
        bos.write(b);
    }

    protected void reset() {
        // Once committed, the bytes are treated as sent, so a reset is refused.
        if (isCommitted()) {
            throw new IllegalStateException(formatter.canNotResetResponseAlreadyCommitted());
        } else {
            try {
                bos.flush();
                // The flush moves pending bytes into the array first, so this reset clears them as
                // well.
                baos.reset();
            } catch (IOException ioe) {
                if (debug.ON)
                    debug.out(ioe);
                throw new RuntimeException(ioe);
            }
        }
    }

    protected int size() {
        // Reports the configured capacity, not the number of bytes written.
        return bufferSize;
    }

    protected OutputStream getOutputStream() {
        return bos;
    }

    /**
     * Only grows; a size equal to or below the current one is ignored. Bytes already written are
     * copied into the larger array.
     */
    protected void setBufferSize(int size) {
        // Example: the default 8192 and a request for 16384 give a new 16384-byte array holding a
        // copy of the flushed bytes. A request for 4096 does nothing.
        if (size > size()) {
            InternalByteArrayOutputStream newBaos = baos;
            BufferedOutputStream newBos = bos;
            try {
                newBaos = new InternalByteArrayOutputStream(size);
                bos.flush();
                baos.writeTo(newBaos);
                // No size argument is passed here, so this buffered layer uses
                // BufferedOutputStream's own default size, not the new capacity.
                newBos = new BufferedOutputStream(newBaos);
            } catch (IOException ioe) {
                if (debug.ON)
                    debug.out(ioe);
            }
            baos = newBaos;
            bos = newBos;
            bufferSize = size;
        }
    }

    protected int getBufferSize() {
        return bufferSize;
    }

    protected boolean isWriting() {
        return isWriting;
    }

    protected void flushBuffer() throws IOException {
        bos.flush();
        // With nothing written, the size is 0 and the stream stays uncommitted.
        commitPoint = baos.size();
    }

    @Override
    public void flush() throws IOException {
        bos.flush();
    }

    protected boolean isCommitted() {
        if (commitPoint > 0) {
            return true;
        }
        return false;
    }

    class InternalByteArrayOutputStream extends ByteArrayOutputStream {
        InternalByteArrayOutputStream(int size) {
            super(size);
        }

        int getBufferSize() {
            // buf is the current backing array, which can be larger than the starting size after
            // the base class has grown it.
            return buf.length;
        }

        // A full internal buffer marks the response as committed.
        @Override
        public void write(int b) {
            // Example: with 8192 bytes already in an 8192-byte array, the next byte sets
            // commitPoint to 8192. The superclass then grows the array, so no data is lost.
            if (count == buf.length) {
                commitPoint = count;
            }
            super.write(b);
        }

        // BufferedOutputStream passes its bytes on in blocks, which must commit the same way.
        @Override
        public void write(byte[] b, int off, int len) {
            // Example: 8000 bytes held in an 8192-byte array, plus a 500-byte block, gives 8500 >
            // 8192, so the stream commits before the array grows.
            if (count + len > buf.length) {
                commitPoint = buf.length;
            }
            super.write(b, off, len);
        }
    }
}
