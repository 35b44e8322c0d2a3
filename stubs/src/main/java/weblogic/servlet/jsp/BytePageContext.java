/*
 * Part of the stand-in for the application server's JSP runtime (host code, not part of this project):
 * the page context of a precompiled page. Attributes, session, errors and forwards are the served
 * engine's page context's; the writer and the pushed body contents are this context's ByteWriters.
 */
package weblogic.servlet.jsp;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Enumeration;

import javax.el.ELContext;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.el.ExpressionEvaluator;
import javax.servlet.jsp.el.VariableResolver;
import javax.servlet.jsp.tagext.BodyContent;

import org.apache.jasper.runtime.JspApplicationContextImpl;
import org.apache.jasper.runtime.JspRuntimeLibrary;

final class BytePageContext extends PageContext
{
    private final JspFactory engine;
    private final PageContext inner;
    private PageWriter base;
    private JspWriter out;
    private final Deque<JspWriter> enclosing = new ArrayDeque<JspWriter>();
    private ELContext elContext;
    private boolean closed;

    BytePageContext(JspFactory engine, PageContext inner, ServletResponse response, int bufferSize, boolean autoFlush)
    {
        this.engine = engine;
        this.inner = inner;
        base = new PageWriter(response, bufferSize, autoFlush);
        setOut(base);
    }

    private void setOut(JspWriter writer)
    {
        out = writer;
        inner.setAttribute(OUT, writer);
    }

    /** Releases this context once: flushes the page writer and gives the engine's context back. */
    void close() throws IOException
    {
        if (closed)
            return;
        closed = true;
        try {
            release();
        } finally {
            engine.releasePageContext(inner);
        }
    }

    public void initialize(Servlet servlet, ServletRequest request, ServletResponse response, String errorPageURL,
            boolean needsSession, int bufferSize, boolean autoFlush) throws IOException
    {
        inner.initialize(servlet, request, response, errorPageURL, needsSession, bufferSize, autoFlush);
        enclosing.clear();
        elContext = null;
        closed = false;
        base = new PageWriter(response, bufferSize, autoFlush);
        setOut(base);
    }

    /** Drops pushed bodies and hands the page writer's buffer to the response. */
    public void release()
    {
        enclosing.clear();
        out = base;
        try {
            base.flushToResponse();
        } catch (IOException e) {
            throw new IllegalStateException("flushing the page failed", e);
        }
    }

    public JspWriter getOut()
    {
        return out;
    }

    public BodyContent pushBody()
    {
        enclosing.push(out);
        PageBodyContent body = new PageBodyContent(out);
        setOut(body);
        return body;
    }

    public JspWriter pushBody(Writer writer)
    {
        // A non-null writer throws in this stub, unlike the JSP API's JspContext.pushBody(Writer),
        // which returns a JspWriter that sends its output to that writer; only null is taken, and
        // it gives the same buffered body content as pushBody().
        if (writer != null)
            throw new UnsupportedOperationException("precompiled pages push only buffered bodies");
        return pushBody();
    }

    public JspWriter popBody()
    {
        setOut(enclosing.pop());
        return out;
    }

    public ELContext getELContext()
    {
        if (elContext == null)
            elContext = JspApplicationContextImpl.getInstance(getServletContext()).createELContext(this);
        return elContext;
    }

    public void include(String relativeUrlPath) throws ServletException, IOException
    {
        include(relativeUrlPath, true);
    }

    public void include(String relativeUrlPath, boolean flush) throws ServletException, IOException
    {
        JspRuntimeLibrary.include(getRequest(), getResponse(), relativeUrlPath, out, flush);
    }

    public void forward(String relativeUrlPath) throws ServletException, IOException
    {
        out.clear();
        inner.forward(relativeUrlPath);
    }

    public void handlePageException(Exception e) throws ServletException, IOException
    {
        inner.handlePageException(e);
    }

    public void handlePageException(Throwable t) throws ServletException, IOException
    {
        inner.handlePageException(t);
    }

    public HttpSession getSession() { return inner.getSession(); }
    public Object getPage() { return inner.getPage(); }
    public ServletRequest getRequest() { return inner.getRequest(); }
    public ServletResponse getResponse() { return inner.getResponse(); }
    public Exception getException() { return inner.getException(); }
    public ServletConfig getServletConfig() { return inner.getServletConfig(); }
    public ServletContext getServletContext() { return inner.getServletContext(); }
    public void setAttribute(String name, Object value) { inner.setAttribute(name, value); }
    public void setAttribute(String name, Object value, int scope) { inner.setAttribute(name, value, scope); }
    public Object getAttribute(String name) { return inner.getAttribute(name); }
    public Object getAttribute(String name, int scope) { return inner.getAttribute(name, scope); }
    public Object findAttribute(String name) { return inner.findAttribute(name); }
    public void removeAttribute(String name) { inner.removeAttribute(name); }
    public void removeAttribute(String name, int scope) { inner.removeAttribute(name, scope); }
    public int getAttributesScope(String name) { return inner.getAttributesScope(name); }
    public Enumeration getAttributeNamesInScope(int scope) { return inner.getAttributeNamesInScope(scope); }
    public ExpressionEvaluator getExpressionEvaluator() { return inner.getExpressionEvaluator(); }
    public VariableResolver getVariableResolver() { return inner.getVariableResolver(); }
}
