/*
 * Adapts a portlet response for streaming, so output goes straight to the wrapped servlet
 * response's output stream and nothing is buffered. The writer, once requested, is built over that
 * stream and cached. The same stream is handed back when the wrapped response throws
 * IllegalStateException on getOutputStream during an include after a writer was obtained. Header
 * and cookie additions go to the ResponseHeaderAdder when one was supplied, otherwise to the
 * superclass, and each set*Header call becomes the matching add*Header. flushBuffer marks the
 * response committed, after which reset and resetBuffer throw.
 */
package com.bea.portlet.container;

import com.bea.netuix.util.ResponseHeaderAdder;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Element;

/**
 * This class extends {@link HttpServletResponseImpl} for use with streaming portlets.
 * It stores the {@link ResponseHeaderAdder} that will be used to add HTTP headers in the
 * response and does not buffer any output.
 * 
 */
class StreamingResponse extends HttpServletResponseImpl 
{
  /**
   * Shared result for toByteArray, since no output is kept here to return.
   */
  private final static byte[] EMPTY_BYTE_ARRAY = new byte[0];

  /**
   * Captured from the wrapped response when the writer is first built and null until then; it and
   * unsuspendedWriter are assigned together in getWriterInternal.
   */
  private ServletOutputStream unsuspendedOutputStream;
  private PrintWriter         unsuspendedWriter;

  /**
   * When null, header and cookie calls fall through to the superclass implementation.
   */
  private ResponseHeaderAdder headerAcceptor;

  /**
   * Constructor
   * 
   * @param respHeaderAdder
   * @param response
   * @param isJsr168Compatible
   * @param request 
   */
  StreamingResponse(ResponseHeaderAdder       respHeaderAdder,
                    HttpServletResponse       response,
                    boolean                   isJsr168Compatible,
                    HttpServletRequestImpl    request)
  {
    super(response, isJsr168Compatible, request);
    this.headerAcceptor = respHeaderAdder;
  }

  protected ServletOutputStream getOutputStreamInternal()
    throws IOException
  {
    try {
        return getResponse().getOutputStream();
    } 
    catch (IllegalStateException ise) {
        // The cached stream is returned only during an include after a writer was handed out, and
        // only if this class built that writer; every other case rethrows the original exception.
        if(including && gotWriter && unsuspendedOutputStream != null)
            return unsuspendedOutputStream;
        throw ise;
    }
  }

  protected PrintWriter getWriterInternal()
    throws IOException
  {
      if(unsuspendedWriter != null)
          return unsuspendedWriter;

      unsuspendedOutputStream = getResponse().getOutputStream(); 
      // The encoding is read once, when the writer is created, so later changes to the response's
      // character encoding do not affect this cached writer.
      unsuspendedWriter = new PrintWriter(new OutputStreamWriter(unsuspendedOutputStream, getCharacterEncoding()));
      return unsuspendedWriter;
  }

  protected void addHeadElement(String key, Element element)
  {
      // Head elements are not supported for streaming
  }

    /**
     * @return an empty byte array
     */
    @Override
    protected byte[] toByteArray() throws IOException {
        // Flushing first pushes any text still held by the writer to the client, because the
        // caller gets no bytes back to write itself.
        flushBuffer();
        return EMPTY_BYTE_ARRAY;
    }

  public void flushBuffer()
    throws IOException
  {
      if (unsuspendedOutputStream != null) {
        unsuspendedWriter.flush();
        unsuspendedOutputStream.flush();
      }
      // Set even when nothing was written, so a reset after any flush or toByteArray call throws.
      isCommitted = true;
  }

  public void reset()
  {
      // With no buffer there is nothing to discard; the only effect is refusing a reset once
      // committed.
      if (isCommitted) {
          throw new IllegalStateException(formatter.canNotResetResponseAlreadyCommitted());
      }
  }

  public void resetBuffer()
  {
      if (isCommitted) {
          throw new IllegalStateException(formatter.canNotResetResponseAlreadyCommitted());
      }
  }

  public boolean isCommitted()
  {
      return isCommitted;
  }

  /**
   * No buffer exists, so requested sizes are ignored and getBufferSize reports 0.
   */
  public void setBufferSize(int size)
  {
  }

  public int getBufferSize()
  {
      return 0;
  }

    /*
     *  (non-Javadoc)
     * @see javax.servlet.http.Cookie
     */
    public void addCookie(Cookie cookie) {
        setWsrpHeaderMode();
        if (headerAcceptor == null) {
            super.addCookie(cookie);
        }
        else {
            headerAcceptor.addCookie(cookie);
        }
    }

    public void addDateHeader(String name, long header) {
        setWsrpHeaderMode();
        if (headerAcceptor == null) {
            super.addDateHeader(name, header);
        }
        else {
            headerAcceptor.addDateHeader(name, header);
        }
    }

    public void addHeader(String name, String header) {
        setWsrpHeaderMode();
        if (headerAcceptor == null) {
            super.addHeader(name, header);
        }
        else {
            headerAcceptor.addHeader(name, header);
        }
    }

    public void addIntHeader(String name, int header) {
        setWsrpHeaderMode();
        if (headerAcceptor == null) {
            super.addIntHeader(name, header);
        }
        else {
            headerAcceptor.addIntHeader(name, header);
        }
    }

  public void setDateHeader(String name, long header)
  {
      // Setting is routed to adding, so this class does not remove an earlier header of the same
      // name; the outcome depends on whichever destination receives it.
      addDateHeader(name, header);
  }

  public void setHeader(String name, String header)
  {
      addHeader(name, header);
  }

  public void setIntHeader(String name, int header)
  {
      addIntHeader(name, header);
  }
}
