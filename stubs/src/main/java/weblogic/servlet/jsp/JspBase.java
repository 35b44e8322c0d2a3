/*
 * Stand-in for the application server's base class of precompiled JSP pages (host code, not part of
 * this project). It hands on to the served JSP engine (Jasper): while a page runs, the default
 * JspFactory is a PageFactory, which gives pages of this class a page context whose writer and body
 * contents are ByteWriters. After _jspService the page context is released and its writer flushed,
 * also for the pages that never release it themselves.
 */
package weblogic.servlet.jsp;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.HttpJspPage;

public abstract class JspBase extends HttpServlet implements HttpJspPage
{
    public final void init(ServletConfig config) throws ServletException
    {
        super.init(config);
        PageFactory.install();
        jspInit();
        _jspInit();
    }

    public void jspInit()
    {
    }

    protected void _jspInit()
    {
    }

    public final void destroy()
    {
        jspDestroy();
    }

    public void jspDestroy()
    {
    }

    protected void service(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException
    {
        PageFactory.install();
        BytePageContext including = PageFactory.CURRENT.get();
        PageFactory.CURRENT.set(null);
        try {
            _jspService(request, response);
        } finally {
            BytePageContext pageContext = PageFactory.CURRENT.get();
            PageFactory.CURRENT.set(including);
            if (pageContext != null)
                pageContext.close();
        }
    }
}
