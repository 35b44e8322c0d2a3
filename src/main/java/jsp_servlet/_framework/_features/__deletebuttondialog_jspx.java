/*
 * Produces an XML response whose script block defines wlp_deleteButtonDialog, a browser function
 * that confirms a delete and can rewrite the button's link to request permanent deletion. Before
 * any output, three helpers run JSTL fmt tags in a fixed order. evalSetBundle sets the page's
 * resource bundle; evalMessage and evalPermanentMessage then look up the two prompts into
 * page-scope variables. _jspService then stores permanentDeleteAllowed from AppContext and splices
 * the three values into the static script blocks. If any helper returns true, meaning its tag
 * asked to skip the page, _jspService returns at once without writing.
 */
package jsp_servlet._framework._features;

import com.bea.netuix.servlets.manager.AppContext;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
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

import weblogic.jsp.internal.jsp.utils.JspRuntimeUtils;

import org.apache.taglibs.standard.tag.rt.fmt.MessageTag;
import org.apache.taglibs.standard.tag.rt.fmt.SetBundleTag;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.DependencyInjectionHelper;
import weblogic.servlet.jsp.ELHelper;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __deletebuttondialog_jspx extends JspBase
        implements StaleIndicator {
    private static void _releaseTags(JspTag t) {

        while (t != null) {

            if (t instanceof Tag) {

                Tag tag = (Tag) t;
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

    public static boolean _staticIsStale(StaleChecker checker) {
        if (checker.isResourceStale(
                "/framework/features/deletebuttondialog.jspx", 1225488052828L,
                "10.0.2.0", "America/New_York")) {
            return true;
        }

        return false;
    }

    private static boolean encodedBytesOk = true;
    private static final String originalEncoding = "ISO-8859-1".intern();
    private static final String block0 =
            "\r\n        boolean permanentDeleteAllowed = new Boolean(AppContext.isCustomizationAllowed(request));\r\n        pageContext.setAttribute(\"permanentDeleteAllowed\", permanentDeleteAllowed);\r\n    ";

    /**
     * Encodes a block in ISO-8859-1. On failure it returns null and clears encodedBytesOk rather
     * than throwing.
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
     * The byte fields depend on originalEncoding being initialised first, so it must stay declared
     * above them.
     */
    private static final byte[] block0Bytes = toBytes(block0);
    private static final String block1 = "<script type=\"text/javascript\">";
    private static final byte[] block1Bytes = toBytes(block1);
    private static final String block2 = "</script>";
    private static final byte[] block2Bytes = toBytes(block2);
    /**
     * block3 through block6 are the script text cut at each inserted value. The cuts fall at the
     * delete prompt, the permanentDeleteAllowed flag and the permanent prompt, in that order.
     */
    private static final String block3 =
            "<!--//--><![CDATA[<!--\r\n        function wlp_deleteButtonDialog(button) {\r\n            var doDelete = false;\r\n            var response = confirm('";
    private static final byte[] block3Bytes = toBytes(block3);
    private static final String block4 =
            "');\r\n            if(response) {\r\n                doDelete = true;\r\n                if (";
    private static final byte[] block4Bytes = toBytes(block4);
    private static final String block5 =
            ") {\r\n                    response = confirm('";
    private static final byte[] block5Bytes = toBytes(block5);
    /**
     * In the browser, a second confirmation splits href at '?' and rejoins it with
     * __deletePermanently=true as the first query parameter. For example, page?a=1 becomes
     * page?__deletePermanently=true&a=1.
     */
    private static final String block6 =
            "');\r\n                    if(response) {\r\n                        var parts = button.href.split('?');\r\n                        button.href = parts[0] + '?__deletePermanently=true&' + parts[1];\r\n                    }\r\n                }\r\n            }\r\n            return doDelete;\r\n        }\r\n    //-->]]>";
    private static final byte[] block6Bytes = toBytes(block6);

    public void _jspService(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        this.getServletConfig().getServletContext();
        JspTag __jsptag = null;
        __deletebuttondialog_jspx page = this;
        JspFactory _jspxFactory = JspFactory.getDefaultFactory();
        PageContext _jspx_page_context =
                _jspxFactory.getPageContext(this, request, response, null,
                        false, 8192, true);
        response.setHeader("Content-Type", "text/xml; charset=UTF-8");
        JspWriter out = _jspx_page_context.getOut();
        ByteWriter __bwriter = (ByteWriter) out;
        __bwriter.setInitCharacterEncoding(originalEncoding, encodedBytesOk);
        JspWriter __originalout = out;

        try {

            // The bundle must be set before the message tags run, because they look up their keys
            // in it. Each helper is given a null parent.
            if (evalSetBundle(request, response, _jspx_page_context, __jsptag,
                    null)) {
                return;
            }

            if (evalMessage(request, response, _jspx_page_context, __jsptag,
                    null)) {
                return;
            }

            if (evalPermanentMessage(request, response, _jspx_page_context,
                    __jsptag, null)) {
                return;
            }

            // Stored as a Boolean in page scope so that the EL further down can read it.
            _jspx_page_context.setAttribute("permanentDeleteAllowed",
                    new Boolean(AppContext.isCustomizationAllowed(request)).booleanValue());

            __bwriter.write(block1Bytes, block1);

            __bwriter.write(block3Bytes, block3);

            // deleteMessage and permanentDeleteMessage are the page-scope vars filled by the
            // message tags. Each is inserted inside a single-quoted script string, its backslashes
            // and apostrophes escaped.
            out.write(((String) ELHelper.evaluate("${deleteMessage}",
                    String.class, _jspx_page_context, null)).replace("\\", "\\\\").replace("'", "\\'"));

            __bwriter.write(block4Bytes, block4);

            // Written unescaped. The EL coercion to String turns the Boolean into true or false,
            // which the script then uses as a bare if condition.
            out.write((String) ELHelper.evaluate("${permanentDeleteAllowed}",
                    String.class, _jspx_page_context, null));

            __bwriter.write(block5Bytes, block5);

            out.write(((String) ELHelper.evaluate("${permanentDeleteMessage}",
                    String.class, _jspx_page_context, null)).replace("\\", "\\\\").replace("'", "\\'"));

            __bwriter.write(block6Bytes, block6);

            // The closing script tag comes last, after block6 has closed the function and the
            // CDATA section.
            __bwriter.write(block2Bytes, block2);

        } catch (Throwable t) {

            // A SkipPageException ends the page quietly. Any other error unwinds body writers to
            // the original writer, releases tags, and is passed to handlePageException.
            if (!(t instanceof SkipPageException)) {
                while ((out != null) && (out != __originalout))
                    out = _jspx_page_context.popBody();

                _releaseTags(__jsptag);
                _jspx_page_context.handlePageException(t);
            }
        }
    }

    /**
     * Runs a new setBundle tag with basename framework.features.Resources and no var; under JSTL
     * rules it therefore becomes the page's default bundle. EVAL_BODY_BUFFERED from doStartTag is
     * rejected because SetBundleTag is not a BodyTag. The method returns true only when doEndTag
     * asks to skip the page, in which case the tag chain is released. Otherwise it releases the
     * tag and returns false.
     */
    private boolean evalSetBundle(ServletRequest request,
            ServletResponse response, PageContext _jspx_page_context,
            JspTag __jsptag, JspTag __parentTag) throws Throwable {
        JspTag __jsptag0 = __jsptag;

        ByteWriter __bwriter = (ByteWriter) _jspx_page_context.getOut();

        SetBundleTag __vartag = null;
        int __start = 0;

        if (__vartag == null) {
            __vartag = new SetBundleTag();
            DependencyInjectionHelper.inject(_jspx_page_context, __vartag);
        }

        __vartag.setPageContext(_jspx_page_context);
        __vartag.setParent(null);

        __vartag.setBasename(
                (String) JspRuntimeUtils.convertType("framework.features.Resources",
                        String.class));

        __start = __vartag.doStartTag();

        if (__start != Tag.SKIP_BODY) {

            if (__start == BodyTag.EVAL_BODY_BUFFERED)
                throw new JspTagException(
                        "Since tag class org.apache.taglibs.standard.tag.rt.fmt.SetBundleTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");

        }

        if (__vartag.doEndTag() == Tag.SKIP_PAGE) {

            _releaseTags(__vartag);

            return true;
        }

        __vartag.getParent();

        __vartag.release();
        return false;
    }

    /**
     * Runs a message tag for key deletebuttondialog.confirm with var deleteMessage. Because var is
     * set, the looked-up text is stored in page scope for _jspService to read rather than written
     * out. The return value has the same meaning as in evalSetBundle.
     */
    private boolean evalMessage(ServletRequest request,
            ServletResponse response, PageContext _jspx_page_context,
            JspTag __jsptag, JspTag __parentTag) throws Throwable {
        JspTag __jsptag0 = __jsptag;

        ByteWriter __bwriter = (ByteWriter) _jspx_page_context.getOut();

        MessageTag __vartag = null;
        int __start = 0;

        if (__vartag == null) {
            __vartag = new MessageTag();
            DependencyInjectionHelper.inject(_jspx_page_context, __vartag);
        }

        __vartag.setPageContext(_jspx_page_context);
        __vartag.setParent(null);

        __vartag.setKey(
                (String) JspRuntimeUtils.convertType("deletebuttondialog.confirm",
                        String.class));

        __vartag.setVar(
                (String) JspRuntimeUtils.convertType("deleteMessage",
                        String.class));

        __start = __vartag.doStartTag();

        if (__start != Tag.SKIP_BODY) {

        }

        if (__vartag.doEndTag() == Tag.SKIP_PAGE) {

            _releaseTags(__vartag);

            return true;
        }

        __vartag.getParent();

        __vartag.release();
        return false;
    }

    /**
     * Works the same way as evalMessage, but uses key deletebuttondialog.confirm.permanent and
     * fills permanentDeleteMessage, the text of the second prompt.
     */
    private boolean evalPermanentMessage(ServletRequest request,
            ServletResponse response, PageContext _jspx_page_context,
            JspTag __jsptag, JspTag __parentTag) throws Throwable {
        JspTag __jsptag0 = __jsptag;

        ByteWriter __bwriter = (ByteWriter) _jspx_page_context.getOut();

        MessageTag __vartag = null;
        int __start = 0;

        if (__vartag == null) {
            __vartag = new MessageTag();
            DependencyInjectionHelper.inject(_jspx_page_context, __vartag);
        }

        __vartag.setPageContext(_jspx_page_context);
        __vartag.setParent(null);

        __vartag.setKey(
                (String) JspRuntimeUtils.convertType("deletebuttondialog.confirm.permanent",
                        String.class));

        __vartag.setVar(
                (String) JspRuntimeUtils.convertType("permanentDeleteMessage",
                        String.class));

        __start = __vartag.doStartTag();

        if (__start != Tag.SKIP_BODY) {

        }

        if (__vartag.doEndTag() == Tag.SKIP_PAGE) {

            _releaseTags(__vartag);

            return true;
        }

        __vartag.getParent();

        __vartag.release();
        return false;
    }
}
