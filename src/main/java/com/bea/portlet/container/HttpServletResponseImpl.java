/*
 * Wraps the servlet response a portlet sees. It hands out one cached writer and one cached output
 * stream, and outside an include it refuses the second kind once the first has been taken.
 * Subclasses supply the actual writer, stream, buffering and commit behaviour. The content type
 * changes only through setContentTypeInternal, because the public setter is ignored. When the
 * common webapp services request it, the writer and stream are wrapped so the portlet's close() is
 * ignored. startInclude and endInclude save and restore the usage flags around an include, and the
 * header-mode methods read the WSRP header mode from the paired request.
 */
package com.bea.portlet.container;

import com.bea.netuix.servlets.services.CommonWebappServicesFactory;
import com.bea.netuix.util.ControlContextConstants;
import com.bea.netuix.util.IHeaderModeHolder;
import com.bea.p13n.util.debug.Debug;
import com.bea.portlet.logging.IPortletContainerExceptionTextFormatter;
import com.bea.portlet.logging.PortletLoggerFactory;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.w3c.dom.Element;

/**
 * The wrapper for the HttpServletResponse that the Portlet sees.
 * Stores any content type.
 */
abstract class HttpServletResponseImpl extends HttpServletResponseWrapper {

	protected static final Debug debug =
        Debug.getInstance(HttpServletResponseImpl.class);
    protected static final IPortletContainerExceptionTextFormatter formatter =
        PortletLoggerFactory.getContainerFormatter();

    /**
     * Read once when the class loads, so it applies to every response instance.
     */
    protected final static boolean wrapResponseStreams =
        CommonWebappServicesFactory.getCommonServices().wrapForwardRequestsToIgnoreClose();
    /**
     * Null until setContentTypeInternal runs; in JSR 168 mode a null value blocks getWriter and
     * getOutputStream.
     */
    private String contentType; // store the last requested content type
    
	/**
	 * Set once the writer (or, below, the stream) has been handed out; used for the check that the
	 * other one is not taken.
	 */
	protected boolean gotWriter = false;
	protected boolean gotOutputStream = false;
    /**
     * While true, the writer/stream check is skipped, so an included resource may use either one.
     */
    protected boolean including = false;
    /**
     * Hold the usage flags saved by startInclude, which endInclude puts back.
     */
    protected boolean iGotWriter = false;
    protected boolean iGotOutputStream = false;
    /**
     * When true, a content type must be set before the writer or stream is taken.
     */
    private boolean isJsr168Compatible;
    private HttpServletRequestImpl request;
    
    /**
     * Cached so that repeated calls return the same object, wrapped at most once.
     */
    private PrintWriter responseWriter = null;
    private ServletOutputStream responseStream = null;

    /**
     * Set to false here; while it is true, setContentTypeInternal ignores changes.
     */
    protected boolean isCommitted;

    HttpServletResponseImpl(HttpServletResponse response, boolean isJsr168Compatible, HttpServletRequestImpl request) {
		super(response);
		this.request = request;
        isCommitted = false;
        this.isJsr168Compatible = isJsr168Compatible;
	}

    /**
     * @see javax.servlet.ServletResponse#getOutputStream()
     */
    public ServletOutputStream getOutputStream() throws IOException {
        // Inside an include, the stream is given out even if the writer was already taken.
        if (!including && gotWriter)
            throw new IllegalStateException(formatter.writerAlreadyInUse());

        // An error-message render is exempt from the content-type rule.
        if (isJsr168Compatible && getContentType() == null && !isErrorMessageRender())
            throw new IllegalStateException(formatter.contentTypeNotSet());
        

        // The subclass stream is requested only once and then reused.
        if(responseStream == null) {
            ServletOutputStream sos = getOutputStreamInternal();
            if(wrapResponseStreams) {
                responseStream = new ServletOutputStreamWrapper(sos);
            } else {
                responseStream = sos;
            }
        }
        // Set only after both checks pass, so a refused call leaves the flag unchanged.
        gotOutputStream = true;
        return responseStream;
    }

    /**
	 * @see javax.servlet.ServletResponse#getOutputStream()
	 */
	protected abstract ServletOutputStream getOutputStreamInternal() throws IOException;

	/**
     * @see javax.servlet.ServletResponse#getWriter()
     */
    public PrintWriter getWriter() throws IOException {
        if (!including && gotOutputStream)
            throw new IllegalStateException(formatter.outputStreamAlreadyInUse());
     
        if (isJsr168Compatible && getContentType() == null && !isErrorMessageRender())
            throw new IllegalStateException(formatter.contentTypeNotSet());
    
        if(responseWriter == null) {
            PrintWriter pw = getWriterInternal();
            if(wrapResponseStreams) {
                responseWriter = new PrintWriterWrapper(pw);
            } else {
                responseWriter = pw;
            }
        }
        gotWriter = true;
        return responseWriter;
    }

    private boolean isErrorMessageRender() {
        // Any non-null value for this attribute marks the request as an error-message render.
        return request.getAttribute("com.oracle.portlet.server.errorMessageRender") != null;
    }

    /**
     * @see javax.servlet.ServletResponse#getWriter()
     */
    protected abstract PrintWriter getWriterInternal() throws IOException;

    protected abstract byte[] toByteArray() throws IOException;

    /**
     * @see javax.servlet.ServletResponse#flushBuffer()
     */
    public abstract void flushBuffer() throws IOException;

    /**
     * @see javax.servlet.ServletResponse#reset()
     */
    public abstract void reset();

    /**
     * @see javax.servlet.ServletResponse#resetBuffer()
     */
    public abstract void resetBuffer();

    /**
     * @see javax.servlet.ServletResponse#isCommitted()
     */
    public abstract boolean isCommitted();

    /**
     * @see javax.servlet.ServletResponse#setBufferSize(int)
     */
    public abstract void setBufferSize(int size);

    /**
     * @see javax.servlet.ServletResponse#getBufferSize()
     */
    public abstract int getBufferSize();
    


    /**
     * Portlet calls are ignored; the container sets the type through setContentTypeInternal.
     */
    public void setContentType(String contentType) {
        // do nothing, the content type is only set through setContentTypeInternal
    }

    /**
     * @see javax.servlet.ServletResponse#setContentType(String)
     */
    protected void setContentTypeInternal(String contentType) {
    	// After commit the call has no effect, so the stored type and the wrapped response's type
    	// stay as they were.
    	if(isCommitted) {
	    	return;
	    }
        this.contentType = contentType;            
        // The type is recorded locally for getContentType and also applied to the wrapped
        // response.
        getResponse().setContentType(contentType);
    }

    protected abstract void addHeadElement(String markup,Element element);

    /**
     * All URL-encoding methods here return null.
     */
    public String encodeRedirectURL(String url) {
        return null;
    }

    public String encodeRedirectUrl(String url) {
        return null;
    }
    
    public String getContentType() { return contentType; }
    public String encodeUrl(String url) { return null; }
    public String encodeURL(String url) { return null; }
    
    /**
     * called before including
     */
    protected void startInclude() {
        // Saves the flags before the include so that endInclude can undo what the include did to
        // them.
        iGotWriter = gotWriter;
        iGotOutputStream = gotOutputStream;
        including = true;
    }
    
    /**
     * called after including
     */
    protected void endInclude() {
        // A writer or stream first taken inside the include no longer counts afterwards.
        gotWriter = iGotWriter;
        gotOutputStream = iGotOutputStream;
        including = false;
    }
    
    /**
     * Hook for flushing additional headers; does nothing by default.
     */
    protected void flushHeaders() {

    }

    protected IHeaderModeHolder headerModeSetter;
    protected void setHeaderModeHolder(IHeaderModeHolder hmh) {
    	headerModeSetter = hmh;
    }
    
	protected ControlContextConstants.HeaderMode getHeaderMode() {
		// Without a holder, the result is null and setWsrpHeaderMode does nothing.
		if (headerModeSetter == null) return null;
    	String hm = (String)request.getAttribute(PortletRequestImpl.WSRP_HEADER_MODE);
    	// The request attribute wins over the default. The value is upper-cased before the enum
    	// lookup, so "abc" is looked up as constant ABC.
    	if (hm == null) hm = request.getDefaultHeaderMode();
		return ControlContextConstants.HeaderMode.valueOf(hm.toUpperCase());
	}
	protected void setWsrpHeaderMode() {
		ControlContextConstants.HeaderMode hm = getHeaderMode();
		if (hm != null)
			headerModeSetter.setHeaderMode(hm);
	}
	
    
    /**
     * Ignores close(). Only write(int) and flush() are delegated, so the inherited bulk writes
     * reach the wrapped stream one byte at a time.
     */
    private static class ServletOutputStreamWrapper extends ServletOutputStream {
        private ServletOutputStream wrappedStream;
        
        public ServletOutputStreamWrapper(ServletOutputStream s) {
            wrappedStream = s;
        }
        /**
         * Ignores close, so the portlet cannot close the wrapped stream; flush still passes
         * through.
         */
        public void close() throws IOException {
            
        }
        public void write(int b) throws IOException {
            wrappedStream.write(b);
        }
        public void flush() throws IOException {
            wrappedStream.flush();
        }
        
    } 
    
    /*
     * Keeps the portlet application from closing the wrapped PrintWriter:
     * close() does nothing, everything else is delegated to the wrapped writer.
     */
      
    
    private static class PrintWriterWrapper extends PrintWriter {
        
        /**
         * The delegate that every overridden method writes to directly.
         */
        private PrintWriter w;
        
        public PrintWriterWrapper(PrintWriter w) {
            super(w);
            this.w = w;
        }
        /**
         * Returns the wrapper rather than the delegate, so chained calls keep the ignored close.
         */
        public PrintWriter append(char c) {
			w.append(c);
			return this;
		}
        public PrintWriter append(CharSequence cs) {
			w.append(cs);
			return this;
		}
		public PrintWriter append(CharSequence cs, int start, int end) {
			w.append(cs, start, end);
			return this;
		}
		public boolean checkError() {
            return w.checkError();
        }
        /**
         * Ignores close, so the portlet cannot close the wrapped writer.
         */
        public void close() {
        }
        public void flush() {
            w.flush();
        }
        
        public PrintWriter format(Locale locale, String format, Object ... args) {
			w.format(locale, format, args);
			return this;	
		}
		public PrintWriter format(String format, Object... args) {
			w.format(format, args);
			return this;
		}
		public void print(boolean b) {
            w.print(b);
        }
        public void print(char b) {
            w.print(b);
        }
        public void print(char[] b) {
            w.print(b);
        }
        public void print(double b) {
            w.print(b);
        }
        public void print(float b) {
            w.print(b);
        }
        public void print(int b) {
            w.print(b);
        }
        public void print(long b) {
            w.print(b);
        }
        public void print(Object b) {
            w.print(b);
        }
        public void print(String b) {
            w.print(b);
        }
        
        
		/**
		 * Delegates to format and returns the wrapper so that chaining stays on it.
		 */
		public PrintWriter printf(Locale l, String fmt, Object... args) {
            w.format(l, fmt, args);
            return this;
        }

        public PrintWriter printf(String fmt, Object... args) {
            w.format(fmt, args);
            return this;
        }

        public void println() {
            w.println();
        }
        public void println(boolean b) {
            w.println(b);
        }
        public void println(char b) {
            w.println(b);
        }
        public void println(char[] b) {
            w.println(b);
        }
        public void println(double b) {
            w.println(b);
        }
        public void println(float b) {
            w.println(b);
        }
        public void println(int b) {
            w.println(b);
        }
        public void println(long b) {
            w.println(b);
        }
        public void println(Object b) {
            w.println(b);
        }
        public void println(String b) {
            w.println(b);
        }
        public void write(char[] b) {
            w.write(b);
        }
        public void write(char[] b, int off, int len) {
            w.write(b, off, len);
        }
        public void write(int b) {
            w.write(b);
        }
        public void write(String b) {
            w.write(b);
        }
        public void write(String b, int off, int len) {
            w.write(b, off, len);
        }
    };



}
