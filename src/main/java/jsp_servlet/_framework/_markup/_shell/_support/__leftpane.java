/*
 * Writes the fixed text "add some content" as a text/html response, making sure a session exists
 * before any output. It uses the same staleness check as the other page, and stores its text as a
 * string paired with ISO-8859-1 bytes. No custom tags are used, so the tag reference stays null
 * throughout. Any throwable other than SkipPageException is passed to the page context's exception
 * handler.
 */
package jsp_servlet._framework._markup._shell._support;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.SimpleTag;
import javax.servlet.jsp.tagext.Tag;

import weblogic.jsp.internal.jsp.JspFunctionMapper;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __leftpane extends JspBase implements StaleIndicator {

    // Reports whether the source page has changed since this class was compiled.
    public boolean _isStale() {
        return _staticIsStale((StaleChecker)getServletConfig().getServletContext());
    }

    public static boolean _staticIsStale(StaleChecker checker) {
        if (checker.isResourceStale("/framework/markup/shell/support/leftpane.jsp", 1225488053250L,"10.0.2.0", "America/New_York"))
            return true;
        return false;
    }

    /**
     * The flag and encoding must precede _wl_block0Bytes, whose static initializer calls
     * _getBytes.
     */
    private static boolean _WL_ENCODED_BYTES_OK = true;
    private static final java.lang.String _WL_ORIGINAL_ENCODING = "ISO-8859-1".intern();
    private static byte[] _getBytes(java.lang.String aString) {
        try {
            return aString.getBytes(_WL_ORIGINAL_ENCODING);
        } catch (UnsupportedEncodingException uee) {
            _WL_ENCODED_BYTES_OK = false;
            return null;
        }
    }

    private static final java.lang.String _wl_block0 ="add some content";
    private static final byte[] _wl_block0Bytes = _getBytes(_wl_block0);

    private static JspFunctionMapper _jspx_fnmap = JspFunctionMapper.getInstance();

    private static void _releaseTags(JspTag firstTag) {
        for(Object tag = firstTag; tag != null;)
            if(tag instanceof Tag) {
                Tag t = (Tag)tag;
                tag = t.getParent();
                try {
                    t.release();
                } catch(Exception _ex) { }
            } else {
                tag = ((SimpleTag)tag).getParent();
            }
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        javax.servlet.ServletConfig config = getServletConfig();
        javax.servlet.ServletContext application = config.getServletContext();
        Object page = this;
        JspFactory _jspxFactory = JspFactory.getDefaultFactory();
        JspTag tag = null;
        PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
        null, true, 8192, true);
        response.setHeader("Content-Type", "text/html");
        JspWriter out = pageContext.getOut();
        ByteWriter bw = (ByteWriter)out;
        bw.setInitCharacterEncoding(_WL_ORIGINAL_ENCODING, _WL_ENCODED_BYTES_OK);
        JspWriter __page_originalOut = out;
        // Creates the session if none exists, before any body text is written, while the response
        // can still carry session headers.
        request.getSession(true);
        try {
        bw.write(_wl_block0Bytes, _wl_block0);
        } catch(Throwable t) {
            if(!(t instanceof SkipPageException)) {
                while(out != null && out != __page_originalOut)
                    out = pageContext.popBody();
                // Since tag is never assigned, this call finds a null start and returns at once;
                // the unwinding of body writers and the handlePageException call still apply.
                _releaseTags(tag);
                pageContext.handlePageException(t);
            }
        }
    }
}
