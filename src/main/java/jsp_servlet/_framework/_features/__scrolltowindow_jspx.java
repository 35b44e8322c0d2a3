/*
 * Renders one of two fragments, chosen by the EL variable scrollMode. For ANCHOR it writes an HTML
 * named anchor whose name is the EL value wlp_named_anchor. For SCROLL it writes a script that,
 * once the window loads, sets window.location.hash to that same name, registering through
 * addEventListener or else attachEvent. A JSTL choose tag is the parent of two when tags; each
 * when is created, tested, run and released in turn. The local tag always points at the innermost
 * open tag, so the catch block can release it and every ancestor if rendering fails.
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

public final class __scrolltowindow_jspx extends JspBase implements StaleIndicator {

    // Reports whether the source page has changed since this class was compiled.
    public boolean _isStale() {
        return _staticIsStale((StaleChecker)getServletConfig().getServletContext());
    }

    /**
     * Returns true only when the checker reports the page resource stale against the stored
     * timestamp and settings; the if/return pair is the same as returning the call's result.
     */
    public static boolean _staticIsStale(StaleChecker checker) {
        if (checker.isResourceStale("/framework/features/scrolltowindow.jspx", 1225488052890L,"10.0.2.0", "America/New_York"))
            return true;
        return false;
    }

    /**
     * Static fields initialize in textual order, so this flag and the encoding below must be
     * declared before the block fields whose initializers call _getBytes.
     */
    private static boolean _WL_ENCODED_BYTES_OK = true;
    private static final java.lang.String _WL_ORIGINAL_ENCODING = "ISO-8859-1".intern();
    /**
     * On an unsupported charset it returns null and clears _WL_ENCODED_BYTES_OK;
     * setInitCharacterEncoding later receives that flag alongside the byte arrays.
     */
    private static byte[] _getBytes(java.lang.String aString) {
        try {
            return aString.getBytes(_WL_ORIGINAL_ENCODING);
        } catch (UnsupportedEncodingException uee) {
            _WL_ENCODED_BYTES_OK = false;
            return null;
        }
    }

    /**
     * Blocks 0 to 2 wrap the anchor name as <a name="NAME"></a>, with NAME written between block 0
     * and block 1.
     */
    private static final java.lang.String _wl_block0 ="<a name=\"";
    private static final byte[] _wl_block0Bytes = _getBytes(_wl_block0);

    private static final java.lang.String _wl_block1 ="\">";
    private static final byte[] _wl_block1Bytes = _getBytes(_wl_block1);

    private static final java.lang.String _wl_block2 ="</a>";
    private static final byte[] _wl_block2Bytes = _getBytes(_wl_block2);

    private static final java.lang.String _wl_block3 ="<script language=\"JavaScript\" type=\"text/javascript\">";
    private static final byte[] _wl_block3Bytes = _getBytes(_wl_block3);

    private static final java.lang.String _wl_block4 ="</script>";
    private static final byte[] _wl_block4Bytes = _getBytes(_wl_block4);

    /**
     * The script is written as block 3, block 5, name, block 6, name, block 7, block 4, so the
     * name lands inside both quoted wlp_loadNamedAnchor calls.
     */
    private static final java.lang.String _wl_block5 ="\r\n"+
"                function wlp_loadNamedAnchor(anchor) {\r\n"+
"                    window.location.hash='#'+anchor;\r\n"+
"                }\r\n"+
"                if(window.addEventListener) {\r\n"+
"                    window.addEventListener('load',function() { wlp_loadNamedAnchor(\"";
    private static final byte[] _wl_block5Bytes = _getBytes(_wl_block5);

    private static final java.lang.String _wl_block6 ="\") },false);\r\n"+
"                }\r\n"+
"                else if(window.attachEvent) { \r\n"+
"                    window.attachEvent('onload',function() { wlp_loadNamedAnchor(\"";
    private static final byte[] _wl_block6Bytes = _getBytes(_wl_block6);

    private static final java.lang.String _wl_block7 ="\") });\r\n"+
"                }\r\n"+
"            ";
    private static final byte[] _wl_block7Bytes = _getBytes(_wl_block7);

    /**
     * Walks up the parent chain from firstTag until a null parent. Classic Tag instances are
     * released and their exceptions swallowed, so one failed release does not stop the rest.
     * SimpleTag instances are not released, but their parent is still followed.
     */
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
        Object tag = null;
        // Arguments are: no error page URL, no session, an 8192-byte buffer and autoflush on.
        PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
        null, false, 8192, true);
        response.setHeader("Content-Type", "text/xml; charset=UTF-8");
        JspWriter out = pageContext.getOut();
        // This cast requires the container's JspWriter to be a ByteWriter; the static blocks are
        // written through it as paired byte arrays and strings.
        ByteWriter bw = (ByteWriter)out;
        bw.setInitCharacterEncoding(_WL_ORIGINAL_ENCODING, _WL_ENCODED_BYTES_OK);
        JspWriter __page_originalOut = out;
        try {
        ChooseTag _jspx_th_c_choose_0 = null;
        int _jspx_eval_c_choose_0 = 0;
        if(_jspx_th_c_choose_0 == null) {
            _jspx_th_c_choose_0 = new ChooseTag();
            DependencyInjectionHelper.inject(pageContext, _jspx_th_c_choose_0);
        }
        _jspx_th_c_choose_0.setPageContext(pageContext);
        _jspx_th_c_choose_0.setParent(null);
        tag = _jspx_th_c_choose_0;
        _jspx_eval_c_choose_0 = _jspx_th_c_choose_0.doStartTag();
        // ChooseTag is not a BodyTag, so a buffered-body result is rejected rather than silently
        // treated as a normal body.
        if(_jspx_eval_c_choose_0 == BodyTag.EVAL_BODY_BUFFERED) throw new JspTagException("Since tag class " + "org.apache.taglibs.standard.tag.common.core.ChooseTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
        // The choose body holds both when tags and repeats only while the choose's doAfterBody
        // returns EVAL_BODY_AGAIN.
        if(_jspx_eval_c_choose_0 != Tag.SKIP_BODY)
            do {
        WhenTag _jspx_th_c_when_0 = null;
        int _jspx_eval_c_when_0 = 0;
        if(_jspx_th_c_when_0 == null) {
            _jspx_th_c_when_0 = new WhenTag();
            DependencyInjectionHelper.inject(pageContext, _jspx_th_c_when_0);
        }
        _jspx_th_c_when_0.setPageContext(pageContext);
        _jspx_th_c_when_0.setParent(_jspx_th_c_choose_0);
        // The test is set before doStartTag. Under choose, a when body runs only if its test is
        // true and no earlier sibling matched.
        _jspx_th_c_when_0.setTest(((Boolean)ELHelper.evaluate("${scrollMode == 'ANCHOR'}", Boolean.class, pageContext, null)).booleanValue());
        tag = _jspx_th_c_when_0;
        _jspx_eval_c_when_0 = _jspx_th_c_when_0.doStartTag();
        if(_jspx_eval_c_when_0 == BodyTag.EVAL_BODY_BUFFERED) throw new JspTagException("Since tag class " + "org.apache.taglibs.standard.tag.rt.core.WhenTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
        if(_jspx_eval_c_when_0 != Tag.SKIP_BODY)
            do {
            bw.write(_wl_block0Bytes, _wl_block0);
            // The anchor name is dynamic, so it goes through out as a String, while the fixed
            // markup goes through bw.
            out.write((java.lang.String)ELHelper.evaluate("${wlp_named_anchor}", java.lang.String.class, pageContext, null));
            bw.write(_wl_block1Bytes, _wl_block1);
            bw.write(_wl_block2Bytes, _wl_block2);
            } while(_jspx_th_c_when_0.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
        // SKIP_PAGE ends the page: this tag and its ancestors are released and nothing more is
        // written.
        if(_jspx_th_c_when_0.doEndTag() == Tag.SKIP_PAGE)
        {
            tag = null;
            _releaseTags(_jspx_th_c_when_0);
            return;
        } else
        {
            // Otherwise tag falls back to the choose tag, so a later failure releases the correct
            // chain.
            tag = _jspx_th_c_when_0.getParent();
            _jspx_th_c_when_0.release();
            _jspx_th_c_when_0 = null;
        }
        _jspx_th_c_when_0 = null;
        _jspx_eval_c_when_0 = 0;
        if(_jspx_th_c_when_0 == null) {
            _jspx_th_c_when_0 = new WhenTag();
            DependencyInjectionHelper.inject(pageContext, _jspx_th_c_when_0);
        }
        _jspx_th_c_when_0.setPageContext(pageContext);
        _jspx_th_c_when_0.setParent(_jspx_th_c_choose_0);
        // This is the second branch. If scrollMode is neither ANCHOR nor SCROLL, the choose writes
        // nothing.
        _jspx_th_c_when_0.setTest(((Boolean)ELHelper.evaluate("${scrollMode == 'SCROLL'}", Boolean.class, pageContext, null)).booleanValue());
        tag = _jspx_th_c_when_0;
        _jspx_eval_c_when_0 = _jspx_th_c_when_0.doStartTag();
        if(_jspx_eval_c_when_0 == BodyTag.EVAL_BODY_BUFFERED) throw new JspTagException("Since tag class " + "org.apache.taglibs.standard.tag.rt.core.WhenTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
        if(_jspx_eval_c_when_0 != Tag.SKIP_BODY)
            do {
            bw.write(_wl_block3Bytes, _wl_block3);
            bw.write(_wl_block5Bytes, _wl_block5);
            out.write((java.lang.String)ELHelper.evaluate("${wlp_named_anchor}", java.lang.String.class, pageContext, null));
            bw.write(_wl_block6Bytes, _wl_block6);
            out.write((java.lang.String)ELHelper.evaluate("${wlp_named_anchor}", java.lang.String.class, pageContext, null));
            bw.write(_wl_block7Bytes, _wl_block7);
            bw.write(_wl_block4Bytes, _wl_block4);
            } while(_jspx_th_c_when_0.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
        if(_jspx_th_c_when_0.doEndTag() == Tag.SKIP_PAGE)
        {
            tag = null;
            _releaseTags(_jspx_th_c_when_0);
            return;
        } else
        {
            tag = _jspx_th_c_when_0.getParent();
            _jspx_th_c_when_0.release();
            _jspx_th_c_when_0 = null;
        }
        _jspx_th_c_when_0 = null;
        _jspx_eval_c_when_0 = 0;
                // The choose alone decides whether its whole body, including both when tags, runs
                // again.
                if(_jspx_th_c_choose_0.doAfterBody() == BodyTag.EVAL_BODY_AGAIN)
                    continue;
                else
                    break;
            } while(true);
        {
        if(_jspx_th_c_choose_0.doEndTag() == Tag.SKIP_PAGE)
        {
            tag = null;
            _releaseTags(_jspx_th_c_choose_0);
            return;
        } else
        {
            tag = _jspx_th_c_choose_0.getParent();
            _jspx_th_c_choose_0.release();
            _jspx_th_c_choose_0 = null;
        }
        }
        } catch(Throwable t) {
            // A SkipPageException ends the page quietly. Any other throwable first unwinds nested
            // body writers back to the page writer, then releases the open tags, then goes to
            // handlePageException.
            if(!(t instanceof SkipPageException)) {
                while(out != null && out != __page_originalOut)
                    out = pageContext.popBody();
                _releaseTags((JspTag)tag);
                pageContext.handlePageException(t);
            }
        }
    }
}
