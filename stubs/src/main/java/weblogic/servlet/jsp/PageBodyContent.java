/*
 * Part of the stand-in for the application server's JSP runtime (host code, not part of this project):
 * the body content a precompiled page pushes for a tag, the served engine's body content as a ByteWriter.
 */
package weblogic.servlet.jsp;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;

import org.apache.jasper.runtime.BodyContentImpl;

final class PageBodyContent extends BodyContentImpl implements ByteWriter
{
    PageBodyContent(JspWriter enclosing)
    {
        super(enclosing);
    }

    public void write(byte[] bytes, String text) throws IOException
    {
        write(text);
    }

    /** Nothing to keep: the blocks are buffered as text, so their encoded bytes are not used. */
    public void setInitCharacterEncoding(String encoding, boolean encodedBytesOk)
    {
    }
}
