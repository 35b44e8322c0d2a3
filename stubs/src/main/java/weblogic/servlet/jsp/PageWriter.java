/*
 * Part of the stand-in for the application server's JSP runtime (host code, not part of this project):
 * a precompiled page's writer, the served engine's buffered page writer as a ByteWriter.
 */
package weblogic.servlet.jsp;

import java.io.IOException;

import javax.servlet.ServletResponse;

import org.apache.jasper.runtime.JspWriterImpl;

final class PageWriter extends JspWriterImpl implements ByteWriter
{
    PageWriter(ServletResponse response, int bufferSize, boolean autoFlush)
    {
        super(response, bufferSize, autoFlush);
    }

    /** The text goes out through the response's writer, which encodes it in the response's charset. */
    public void write(byte[] bytes, String text) throws IOException
    {
        write(text);
    }

    /** Nothing to keep: the blocks are written as text, so their encoded bytes are not used. */
    public void setInitCharacterEncoding(String encoding, boolean encodedBytesOk)
    {
    }

    /** Hands the buffered text to the response's writer without flushing the response. */
    void flushToResponse() throws IOException
    {
        flushBuffer();
    }
}
