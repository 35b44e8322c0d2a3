/*
 * Renders an iframe element as an XML response by writing fixed markup pieces in turn with the
 * XML-escaped EL values url and id, using id for both the id and name attributes. Before any
 * output it runs a fmt:setBundle tag that selects the "framework.features.Resources" bundle.
 * Inside the iframe body it runs a fmt:message tag for the key
 * "portletasynccontentiframe.notsupported", so that localized text is the iframe's fallback
 * content. Each tag helper returns true when its tag asks to skip the rest of the page, and
 * _jspService then returns at once. Any other Throwable than SkipPageException unwinds pushed body
 * writers, releases open tags and is passed to the page context's exception handling.
 */
package jsp_servlet._framework._features;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import weblogic.jsp.internal.jsp.utils.JspRuntimeUtils;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.ELHelper;
import weblogic.servlet.jsp.JspBase;

@SuppressWarnings("all")
public final class __portletasynccontentiframe_jspx extends JspBase implements weblogic.servlet.jsp.StaleIndicator {


  /**
   * Walks from the given tag up through its parents, calling release on each classic Tag and
   * swallowing any exception so the remaining ancestors are still released; SimpleTag instances
   * have no release method and are only stepped over. A null argument does nothing.
   */
  private static void _releaseTags(javax.servlet.jsp.tagext.JspTag tag) {
    while (tag != null) {
      if (tag instanceof javax.servlet.jsp.tagext.Tag) {
        javax.servlet.jsp.tagext.Tag t = (javax.servlet.jsp.tagext.Tag)tag;
        // The parent is read before release so the walk can continue whatever state release
        // resets.
        tag = t.getParent();
        try {
          t.release();
        } catch (Exception e) {}
      } else {
        javax.servlet.jsp.tagext.SimpleTag t = (javax.servlet.jsp.tagext.SimpleTag)tag;
        tag = t.getParent();
      }
    }
  }



  /**
   * Asks the servlet context, cast to a stale checker, whether the page resource has changed; the
   * cast requires the container's context to implement that interface.
   */
  public boolean _isStale() {
    return _staticIsStale((weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext());
  }

  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
    if (sc.isResourceStale("/framework/features/portletasynccontentiframe.jspx", 1225488052859L, "10.0.2.0", "America/New_York")) return true;
    return false;
  }



  /**
   * Must stay declared before the byte arrays: static initializers run in text order, so it is set
   * to true first and only then possibly cleared by _getBytes; moved below them, it would
   * overwrite a failure with true.
   */
  private static boolean _WL_ENCODED_BYTES_OK = true;

  /**
   * Also must precede the byte arrays, since intern() makes this a runtime value and _getBytes
   * would otherwise see null.
   */
  private static final String _WL_ORIGINAL_ENCODING = "ISO-8859-1".intern();


  private static final java.lang.String _wl_block0 ="<iframe src=\"";

  /**
   * Encodes a fixed markup fragment as ISO-8859-1; if that charset is unsupported it clears
   * _WL_ENCODED_BYTES_OK and returns null.
   */
  private static byte[] _getBytes(String s) {
    try {
      return s.getBytes(_WL_ORIGINAL_ENCODING);
    } catch (java.io.UnsupportedEncodingException ue) {
      _WL_ENCODED_BYTES_OK = false;
    }
    return null;
  }

  /**
   * Replaces the five XML-special characters with entities and copies the rest, so a"b&c becomes
   * a&#034;b&amp;c; null in gives null out.
   */
  private static String _escapeXml(String s) {
    if (s == null) return null;
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&#034;"); break;
        case '\'': sb.append("&#039;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  private static final byte[] _wl_block0Bytes = _getBytes(_wl_block0);



  private static final java.lang.String _wl_block1 ="\" id=\"";

  private static final byte[] _wl_block1Bytes = _getBytes(_wl_block1);



  private static final java.lang.String _wl_block2 ="\" name=\"";

  private static final byte[] _wl_block2Bytes = _getBytes(_wl_block2);



  private static final java.lang.String _wl_block3 ="\" class=\"bea-portal-window-content-async\" frameborder=\"0\" height=\"100%\" width=\"100%\" " +

    "onload=\"bea.netuix.iframe.contentResize(this)\" onreadystatechange=\"bea.netuix.iframe.contentResize(this)\">";

  private static final byte[] _wl_block3Bytes = _getBytes(_wl_block3);



  private static final java.lang.String _wl_block4 ="</iframe>";

  private static final byte[] _wl_block4Bytes = _getBytes(_wl_block4);









  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException {
    getServletConfig().getServletContext();
    javax.servlet.jsp.tagext.JspTag __jsp_tag = null;
    final __portletasynccontentiframe_jspx page = this;
    javax.servlet.jsp.PageContext pageContext = null;
    // Arguments give no error page, no session, an 8192-character buffer and autoflush on.
    pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, false, 8192, true);
    response.setHeader("Content-Type", "text/xml; charset=UTF-8");
    JspWriter out = pageContext.getOut();
    // The writer is written both as bytes and as strings, so it must be the container's
    // ByteWriter.
    weblogic.servlet.jsp.ByteWriter _bw_out = (weblogic.servlet.jsp.ByteWriter) out;
    // Tells the writer which charset the byte arrays use and whether they were built.
    _bw_out.setInitCharacterEncoding(_WL_ORIGINAL_ENCODING, _WL_ENCODED_BYTES_OK);
    // Kept so the catch block can pop body writers pushed by tags back to the page's own writer.
    JspWriter _oldOut = out;
    try {
      // The bundle has to be set before the message tag runs, because the message is looked up in
      // the localization context this tag sets.
      if (_renderSetBundleTag(request, response, pageContext, __jsp_tag, null)) return;
      _bw_out.write(_wl_block0Bytes, _wl_block0);
      // Escaping keeps a quote or ampersand in the URL inside the src attribute, e.g. a?x=1&y="2"
      // is written as a?x=1&amp;y=&#034;2&#034;.
      out.write(_escapeXml((java.lang.String) ELHelper.evaluate("${url}", java.lang.String.class, pageContext, null)));
      _bw_out.write(_wl_block1Bytes, _wl_block1);
      out.write(_escapeXml((java.lang.String) ELHelper.evaluate("${id}", java.lang.String.class, pageContext, null)));
      _bw_out.write(_wl_block2Bytes, _wl_block2);
      out.write(_escapeXml((java.lang.String) ELHelper.evaluate("${id}", java.lang.String.class, pageContext, null)));
      _bw_out.write(_wl_block3Bytes, _wl_block3);
      // Runs inside the open iframe element, so the message becomes the iframe's content before
      // the closing tag.
      if (_renderMessageTag(request, response, pageContext, __jsp_tag, null)) return;
      _bw_out.write(_wl_block4Bytes, _wl_block4);
    } catch (Throwable e) {
      if (e instanceof javax.servlet.jsp.SkipPageException) return;
      // It is OK to swallow the SkipPageException since it indicates that nothing is wrong
      // and that we have just cut off further output from the page.
      // We definitely shouldn't return error page for it!

      // pop and handle unclosed bodies
      while (out != null && out != _oldOut) out = pageContext.popBody();
      _releaseTags(__jsp_tag);
      // Errors that reach here are handed to the page context, which routes them to the
      // container's error handling.
      pageContext.handlePageException(e);
    }
  }

  /**
   * Builds a fresh SetBundleTag on each call, injects dependencies, gives it this page context and
   * no parent, and sets the basename; it returns true only when doEndTag asks to skip the page,
   * after releasing the tag chain, and otherwise releases the tag and returns false.
   */
  private boolean _renderSetBundleTag(ServletRequest request, ServletResponse response, PageContext pageContext, javax.servlet.jsp.tagext.JspTag __jsp_parentTag, javax.servlet.jsp.tagext.JspTag __jsp_grandTag) throws Throwable {
    ByteWriter out = (ByteWriter) pageContext.getOut();

    javax.servlet.jsp.tagext.JspTag __jsp_currentTag = __jsp_parentTag;
    org.apache.taglibs.standard.tag.rt.fmt.SetBundleTag __jsp_tag_0 = null;
    int _jspx_eval_fmt_setBundle_0 = javax.servlet.jsp.tagext.Tag.SKIP_BODY;
    if (__jsp_tag_0 == null) {
      __jsp_tag_0 = new org.apache.taglibs.standard.tag.rt.fmt.SetBundleTag();
      // Injection runs before any setter so injected state cannot overwrite the configured
      // attributes.
      weblogic.servlet.jsp.DependencyInjectionHelper.inject(pageContext, __jsp_tag_0);
    }
    __jsp_tag_0.setPageContext(pageContext);
    __jsp_tag_0.setParent(null);
    java.lang.String __jsp_el_0 = (java.lang.String) JspRuntimeUtils.convertType("framework.features.Resources", java.lang.String.class);
    __jsp_tag_0.setBasename(__jsp_el_0);

    __jsp_currentTag = __jsp_tag_0;
    _jspx_eval_fmt_setBundle_0 = __jsp_tag_0.doStartTag();
    if (_jspx_eval_fmt_setBundle_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_fmt_setBundle_0 == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_BUFFERED)
        throw new JspTagException("Since tag class org.apache.taglibs.standard.tag.rt.fmt.SetBundleTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
    }
    // SKIP_PAGE means the rest of the page must not be written, which the caller learns from the
    // true result.
    if (__jsp_tag_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
       __jsp_currentTag = null;
       _releaseTags(__jsp_tag_0);
       return true;
    } 
    __jsp_currentTag = __jsp_tag_0.getParent();
    __jsp_tag_0.release();
    return false;
  }

  /**
   * Same pattern as the bundle helper for a fmt:message tag with only a key; the tag has no body,
   * so its doStartTag result is ignored and the message text is written when doEndTag runs.
   */
  private boolean _renderMessageTag(ServletRequest request, ServletResponse response, PageContext pageContext, javax.servlet.jsp.tagext.JspTag __jsp_parentTag, javax.servlet.jsp.tagext.JspTag __jsp_grandTag) throws Throwable {
    ByteWriter out = (ByteWriter) pageContext.getOut();

    javax.servlet.jsp.tagext.JspTag __jsp_currentTag = __jsp_parentTag;
    org.apache.taglibs.standard.tag.rt.fmt.MessageTag __jsp_tag_1 = null;
    int _jspx_eval_fmt_message_0 = javax.servlet.jsp.tagext.Tag.SKIP_BODY;
    if (__jsp_tag_1 == null) {
      __jsp_tag_1 = new org.apache.taglibs.standard.tag.rt.fmt.MessageTag();
      weblogic.servlet.jsp.DependencyInjectionHelper.inject(pageContext, __jsp_tag_1);
    }
    __jsp_tag_1.setPageContext(pageContext);
    __jsp_tag_1.setParent(null);
    java.lang.String __jsp_el_1 = (java.lang.String) JspRuntimeUtils.convertType("portletasynccontentiframe.notsupported", java.lang.String.class);
    // The key is looked up in the bundle chosen by the earlier setBundle call.
    __jsp_tag_1.setKey(__jsp_el_1);

    __jsp_currentTag = __jsp_tag_1;
    // the tag has no body
    if(__jsp_tag_1.doStartTag() != Tag.SKIP_BODY) {
    }
    if (__jsp_tag_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
       __jsp_currentTag = null;
       _releaseTags(__jsp_tag_1);
       return true;
    } 
    __jsp_currentTag = __jsp_tag_1.getParent();
    __jsp_tag_1.release();
    return false;
  }




}
