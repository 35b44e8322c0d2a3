/*
 * Part of the stand-in for the application server's JSP runtime (host code, not part of this project):
 * the default JspFactory while precompiled pages run. Pages of JspBase get a BytePageContext over the
 * served engine's page context; every other page (the engine's own compiled JSPs) gets the engine's.
 */
package weblogic.servlet.jsp;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.jsp.JspApplicationContext;
import javax.servlet.jsp.JspEngineInfo;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.JspFactoryImpl;

final class PageFactory extends JspFactory
{
    /** The page context handed to the JspBase page now running on this thread. */
    static final ThreadLocal<BytePageContext> CURRENT = new ThreadLocal<BytePageContext>();

    private final JspFactory engine;

    private PageFactory(JspFactory engine)
    {
        this.engine = engine;
    }

    /** Makes this the default factory, over the engine's (which the engine sets when it starts). */
    static void install()
    {
        if (!(JspFactory.getDefaultFactory() instanceof PageFactory)) {
            synchronized (PageFactory.class) {
                JspFactory current = JspFactory.getDefaultFactory();
                if (!(current instanceof PageFactory))
                    JspFactory.setDefaultFactory(new PageFactory(current != null ? current : new JspFactoryImpl()));
            }
        }
    }

    public PageContext getPageContext(Servlet servlet, ServletRequest request, ServletResponse response,
            String errorPageURL, boolean needsSession, int bufferSize, boolean autoflush)
    {
        PageContext inner = engine.getPageContext(servlet, request, response, errorPageURL, needsSession,
                bufferSize, autoflush);
        if (!(servlet instanceof JspBase))
            return inner;
        BytePageContext pageContext = new BytePageContext(engine, inner, response, bufferSize, autoflush);
        CURRENT.set(pageContext);
        return pageContext;
    }

    public void releasePageContext(PageContext pageContext)
    {
        if (pageContext instanceof BytePageContext) {
            try {
                ((BytePageContext) pageContext).close();
            } catch (IOException e) {
                pageContext.getServletContext().log("flushing the page failed", e);
            }
        } else {
            engine.releasePageContext(pageContext);
        }
    }

    public JspEngineInfo getEngineInfo()
    {
        return engine.getEngineInfo();
    }

    public JspApplicationContext getJspApplicationContext(ServletContext context)
    {
        return engine.getJspApplicationContext(context);
    }
}
