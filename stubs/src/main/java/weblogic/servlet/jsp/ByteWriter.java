/*
 * Stand-in for the application server's byte writer of JSP pages (host code, not part of this project).
 * The page writer and every body content handed to a precompiled page are ByteWriters: the page writes
 * each static block both as its pre-encoded bytes and as text.
 */
package weblogic.servlet.jsp;

import java.io.IOException;

public interface ByteWriter
{
    /** Writes one static block of the page; bytes is the block encoded in the page's encoding (null if that failed). */
    void write(byte[] bytes, String text) throws IOException;

    /** Tells the writer in which encoding the page encoded its blocks and whether that succeeded. */
    void setInitCharacterEncoding(String encoding, boolean encodedBytesOk);
}
