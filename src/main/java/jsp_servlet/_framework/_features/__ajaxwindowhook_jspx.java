/*
 * Answers a request with a short XML fragment: a div whose id attribute is the EL value of id,
 * wrapping a content-break marker. Each piece of static text is held both as a String and as an
 * ISO-8859-1 byte array, and the ByteWriter is given both forms. _jspService runs in three stages:
 * it sets up the page context and writer, makes a fixed sequence of writes, and on error unwinds
 * and hands off. _isStale lets the container ask, through a StaleChecker, whether the page
 * resource is stale.
 */
package jsp_servlet._framework._features;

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

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.ELHelper;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __ajaxwindowhook_jspx extends JspBase
        implements StaleIndicator {
    /**
     * Walks from the given tag up through its ancestors. It calls release on each classic Tag and
     * swallows any exception, so one failing tag does not stop the rest; a SimpleTag is only
     * stepped past via getParent. A null argument does nothing.
     */
    private static void _releaseTags(JspTag t) {

        while (t != null) {

            if (t instanceof Tag) {

                Tag tag = (Tag) t;
                // The parent is read before release because release may clear the tag's state,
                // including its parent link.
                t = tag.getParent();

                try {
                    tag.release();
                } catch (Exception e) {
                }

            } else
                t = ((SimpleTag) t).getParent();
        }
    }

    public boolean _isStale() {
        return _staticIsStale((StaleChecker) this.getServletConfig()
                .getServletContext());
    }

    /**
     * Static, so the check needs no instance. It returns true only when the checker reports the
     * resource at this path as stale against the fixed values passed with it.
     */
    public static boolean _staticIsStale(StaleChecker checker) {
        if (checker.isResourceStale("/framework/features/ajaxwindowhook.jspx",
                1225488052781L, "10.0.2.0", "America/New_York")) {
            return true;
        }

        return false;
    }

    /**
     * Set to false once any toBytes call fails, and passed on to the ByteWriter along with the
     * encoding.
     */
    private static boolean encodedBytesOk = true;
    private static final String originalEncoding = "ISO-8859-1".intern();
    private static final String block0 = "<div id=\"";

    /**
     * On an unsupported encoding this returns null and clears encodedBytesOk, instead of failing
     * class initialisation.
     */
    private static byte[] toBytes(String s) {
        try {
            return s.getBytes(originalEncoding);
        } catch (UnsupportedEncodingException e) {
            encodedBytesOk = false;
            return null;
        }
    }

    /**
     * Static fields initialise in textual order, so originalEncoding must stay declared above
     * these calls. Otherwise getBytes would receive null and throw.
     */
    private static final byte[] block0Bytes = toBytes("<div id=\"");
    private static final String block1 = "\">";
    private static final byte[] block1Bytes = toBytes("\">");
    private static final String block2 = "</div>";
    private static final byte[] block2Bytes = toBytes("</div>");
    private static final String block3 = "<content-break/>";
    private static final byte[] block3Bytes = toBytes("<content-break/>");
    private static final String block4 = "";
    private static final byte[] block4Bytes = toBytes("");

    public void _jspService(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        this.getServletConfig().getServletContext();
        JspTag __jsptag = null;
        __ajaxwindowhook_jspx page = this;
        JspFactory _jspxFactory = JspFactory.getDefaultFactory();
        // The arguments are: no error page URL, no session, an 8192-character buffer, and
        // autoflush on.
        PageContext _jspx_page_context =
                _jspxFactory.getPageContext(this, request, response, null,
                        false, 8192, true);
        response.setHeader("Content-Type", "text/xml; charset=UTF-8");
        JspWriter out = _jspx_page_context.getOut();
        // The cast assumes the container's writer is a ByteWriter, which can emit each static
        // block from its precomputed bytes.
        ByteWriter __bwriter = (ByteWriter) out;
        __bwriter.setInitCharacterEncoding(originalEncoding, encodedBytesOk);
        // Kept so that the error path can pop any nested body writers back to this one.
        JspWriter __originalout = out;

        try {

            // The value of id is written between the opening quote and the closing quote and
            // bracket, exactly as evaluated.
            __bwriter.write(block0Bytes, block0);

            out.write((String) ELHelper.evaluate("${id}", String.class,
                    _jspx_page_context, null));

            __bwriter.write(block1Bytes, block1);

            __bwriter.write(block3Bytes, block3);

            __bwriter.write(block4Bytes, block4);

            __bwriter.write(block2Bytes, block2);

        } catch (Throwable t) {

            // A SkipPageException only ends the page quietly. Any other error first unwinds pushed
            // body writers and releases tags, then goes to the page context's error handling.
            if (!(t instanceof SkipPageException)) {
                while ((out != null) && (out != __originalout))
                    out = _jspx_page_context.popBody();

                _releaseTags(__jsptag);
                _jspx_page_context.handlePageException(t);
            }
        }
    }
}
