/*
 * Writes one of two XML fragments, chosen by the EL value of mode through a JSTL choose with two
 * when branches. For HOOK it writes a div with a fixed class and the id value, wrapping a
 * content-break marker. For SCRIPT it writes a script that constructs a bea.wlp.disc.context
 * object named by name, passing id and properties. Any other mode writes nothing. __jsptag tracks
 * the innermost open tag, so the catch block can release the chain from that point upward.
 */
package jsp_servlet._framework._features;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.SimpleTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.taglibs.standard.tag.common.core.ChooseTag;
import org.apache.taglibs.standard.tag.rt.core.WhenTag;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.DependencyInjectionHelper;
import weblogic.servlet.jsp.ELHelper;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __disc_jspx extends JspBase implements StaleIndicator {
    /**
     * Releases the given tag and each ancestor, ignoring exceptions from release; a SimpleTag is
     * only stepped past. A null argument does nothing.
     */
    private static void _releaseTags(JspTag t) {

        while (t != null) {

            if (t instanceof Tag) {

                Tag tag = (Tag) t;
                // The parent link is read before release, which may clear the tag's state.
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
     * Returns true only when the checker reports the resource at this path as stale against the
     * fixed values passed with it.
     */
    public static boolean _staticIsStale(StaleChecker checker) {
        if (checker.isResourceStale("/framework/features/disc.jspx",
                1225488052828L, "10.0.2.0", "America/New_York")) {
            return true;
        }

        return false;
    }

    /**
     * Cleared by toBytes on an encoding failure and handed to the ByteWriter in _jspService.
     */
    private static boolean encodedBytesOk = true;
    private static final String originalEncoding = "ISO-8859-1".intern();
    private static final String block0 =
            "<div class=\"&#xFF3F;bea-wlp-disc-context-hook\" id=\"";

    /**
     * Encodes a block in ISO-8859-1. On failure it returns null and clears encodedBytesOk.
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
     * These initialisers rely on originalEncoding being declared above them, because static fields
     * initialise in textual order.
     */
    private static final byte[] block0Bytes = toBytes(block0);
    private static final String block1 = "\">";
    private static final byte[] block1Bytes = toBytes(block1);
    private static final String block2 = "</div>";
    private static final byte[] block2Bytes = toBytes(block2);
    private static final String block3 = "<content-break/>";
    private static final byte[] block3Bytes = toBytes(block3);
    private static final String block4 = "";
    private static final byte[] block4Bytes = toBytes(block4);
    /**
     * block5 through block10 frame the script. With name Foo, id p1 and properties {a:1}, the
     * SCRIPT branch writes new bea.wlp.disc.context.Foo('p1', {a:1}); inside a script element.
     */
    private static final String block5 = "<script type=\"text/javascript\">";
    private static final byte[] block5Bytes = toBytes(block5);
    private static final String block6 = "</script>";
    private static final byte[] block6Bytes = toBytes(block6);
    private static final String block7 = "new bea.wlp.disc.context.";
    private static final byte[] block7Bytes = toBytes(block7);
    private static final String block8 = "('";
    private static final byte[] block8Bytes = toBytes(block8);
    private static final String block9 = "', ";
    private static final byte[] block9Bytes = toBytes(block9);
    private static final String block10 = ");";
    private static final byte[] block10Bytes = toBytes(block10);

    public void _jspService(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        this.getServletConfig().getServletContext();
        JspTag __jsptag = null;
        __disc_jspx page = this;
        JspFactory _jspxFactory = JspFactory.getDefaultFactory();
        // The arguments are: no error page, no session, an 8192-character buffer, and autoflush
        // on.
        PageContext _jspx_page_context =
                _jspxFactory.getPageContext(this, request, response, null,
                        false, 8192, true);
        response.setHeader("Content-Type", "text/xml; charset=UTF-8");
        JspWriter out = _jspx_page_context.getOut();
        ByteWriter __bwriter = (ByteWriter) out;
        // Passes the encoding and whether every block encoded successfully, so the writer can use
        // the byte arrays.
        __bwriter.setInitCharacterEncoding(originalEncoding, encodedBytesOk);
        JspWriter __originalout = out;

        try {

            ChooseTag evalTag1 = null;
            int evalDoStartTag1 = Tag.SKIP_BODY;

            if (evalTag1 == null) {
                evalTag1 = new ChooseTag();
                DependencyInjectionHelper.inject(_jspx_page_context, evalTag1);
            }

            evalTag1.setPageContext(_jspx_page_context);
            evalTag1.setParent(null);

            // __jsptag is set to each tag as it opens and reset to its parent after it closes. An
            // exception therefore releases from the innermost open tag up to the root.
            __jsptag = evalTag1;

            evalDoStartTag1 = evalTag1.doStartTag();

            if (evalDoStartTag1 != Tag.SKIP_BODY) {

                // ChooseTag is not a BodyTag, so a buffered-body result from it is treated as an
                // error.
                if (evalDoStartTag1 == BodyTag.EVAL_BODY_BUFFERED)
                    throw new JspTagException(
                            "Since tag class org.apache.taglibs.standard.tag.common.core.ChooseTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");

                // Both when tags are run in order on each pass. Under JSTL only the first one
                // whose test is true writes its body, so a HOOK match keeps the SCRIPT branch
                // silent.
                do {

                    // c:when test="${mode == 'HOOK'}"
                    WhenTag evalTag2 = null;
                    int evalDoStartTag2 = Tag.SKIP_BODY;

                    if (evalTag2 == null) {
                        evalTag2 = new WhenTag();
                        DependencyInjectionHelper.inject(_jspx_page_context, evalTag2);
                    }

                    evalTag2.setPageContext(_jspx_page_context);
                    evalTag2.setParent(evalTag1);

                    // The EL result is coerced to Boolean. A missing mode compares unequal to
                    // 'HOOK', so the test is false.
                    evalTag2.setTest((Boolean) ELHelper.evaluate("${mode == 'HOOK'}",
                            Boolean.class, _jspx_page_context, null));

                    __jsptag = evalTag2;

                    evalDoStartTag2 = evalTag2.doStartTag();

                    if (evalDoStartTag2 != Tag.SKIP_BODY) {

                        if (evalDoStartTag2 == BodyTag.EVAL_BODY_BUFFERED)
                            throw new JspTagException(
                                    "Since tag class org.apache.taglibs.standard.tag.rt.core.WhenTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");

                        // The body is written at least once and repeats only while doAfterBody
                        // returns EVAL_BODY_AGAIN.
                        do {

                            __bwriter.write(block0Bytes, block0);

                            out.write((String) ELHelper.evaluate("${id}", String.class,
                                    _jspx_page_context, null));

                            __bwriter.write(block1Bytes, block1);

                            __bwriter.write(block3Bytes, block3);

                            __bwriter.write(block4Bytes, block4);

                            __bwriter.write(block2Bytes, block2);

                        } while (evalTag2.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);

                    }

                    // SKIP_PAGE ends the whole page. __jsptag is cleared, the chain from this when
                    // tag up through the choose is released, and the method returns.
                    if (evalTag2.doEndTag() == Tag.SKIP_PAGE) {
                        __jsptag = null;
                        _releaseTags(evalTag2);
                        return;
                    }

                    // The choose becomes the innermost open tag again before the next when starts.
                    __jsptag = evalTag2.getParent();
                    evalTag2.release();

                    // c:when test="${mode == 'SCRIPT'}"
                    WhenTag evalTag3 = null;
                    int evalDoStartTag3 = Tag.SKIP_BODY;

                    if (evalTag3 == null) {
                        evalTag3 = new WhenTag();
                        DependencyInjectionHelper.inject(_jspx_page_context, evalTag3);
                    }

                    evalTag3.setPageContext(_jspx_page_context);
                    evalTag3.setParent(evalTag1);

                    evalTag3.setTest((Boolean) ELHelper.evaluate("${mode == 'SCRIPT'}",
                            Boolean.class, _jspx_page_context, null));

                    __jsptag = evalTag3;

                    evalDoStartTag3 = evalTag3.doStartTag();

                    if (evalDoStartTag3 != Tag.SKIP_BODY) {

                        if (evalDoStartTag3 == BodyTag.EVAL_BODY_BUFFERED)
                            throw new JspTagException(
                                    "Since tag class org.apache.taglibs.standard.tag.rt.core.WhenTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");

                        do {

                            __bwriter.write(block5Bytes, block5);

                            __bwriter.write(block7Bytes, block7);

                            // name is written unquoted as part of the constructor path. id is
                            // placed inside single quotes and properties is written raw, so each
                            // must already be valid script text.
                            out.write((String) ELHelper.evaluate("${name}",
                                    String.class, _jspx_page_context, null));

                            __bwriter.write(block8Bytes, block8);

                            out.write((String) ELHelper.evaluate("${id}", String.class,
                                    _jspx_page_context, null));

                            __bwriter.write(block9Bytes, block9);

                            out.write((String) ELHelper.evaluate("${properties}",
                                    String.class, _jspx_page_context, null));

                            __bwriter.write(block10Bytes, block10);

                            __bwriter.write(block6Bytes, block6);

                        } while (evalTag3.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);

                    }

                    // Handled like the HOOK branch: SKIP_PAGE releases the chain and returns.
                    if (evalTag3.doEndTag() == Tag.SKIP_PAGE) {
                        __jsptag = null;
                        _releaseTags(evalTag3);
                        return;
                    }

                    __jsptag = evalTag3.getParent();
                    evalTag3.release();

                } while (evalTag1.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);

            }

            // Closes the choose. SKIP_PAGE releases it and returns; otherwise __jsptag goes back
            // to its parent, which is null here.
            if (evalTag1.doEndTag() == Tag.SKIP_PAGE) {
                __jsptag = null;
                _releaseTags(evalTag1);
                return;
            }

            __jsptag = evalTag1.getParent();
            evalTag1.release();

        } catch (Throwable t) {

            // SkipPageException is swallowed. Any other error pops body writers, releases the open
            // tag chain and is passed to handlePageException.
            if (!(t instanceof SkipPageException)) {
                while ((out != null) && (out != __originalout))
                    out = _jspx_page_context.popBody();

                _releaseTags(__jsptag);
                _jspx_page_context.handlePageException(t);
            }
        }
    }
}
