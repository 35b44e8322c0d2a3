/*
 * Writes a portlet title as markup or as a script, depending on the EL value titleMode. A c:set
 * tag first stores prefixedTitleId, the text "wlp_title_repl_" followed by titleId. A c:choose tag
 * with two c:when branches then picks the output. For 'CONTAINER' it writes a span whose id is the
 * XML-escaped prefixed id and whose content is titleValue. For 'REPLACEMENT' it writes a script
 * block that finds the element with that id and, if found, assigns the JavaScript-escaped
 * titleValue to its innerHTML; if titleMode matches neither, nothing follows the set. A tag whose
 * doEndTag returns SKIP_PAGE ends the response early, and other errors release the innermost open
 * tag and its ancestors before the page context handles them.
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
public final class __portlettitlereplacement_jspx extends JspBase implements weblogic.servlet.jsp.StaleIndicator {


  /**
   * Releases the given tag and every ancestor, walking parent links upward; release failures are
   * ignored so the walk finishes, and SimpleTag ancestors are passed over since they have no
   * release.
   */
  private static void _releaseTags(javax.servlet.jsp.tagext.JspTag tag) {
    while (tag != null) {
      if (tag instanceof javax.servlet.jsp.tagext.Tag) {
        javax.servlet.jsp.tagext.Tag t = (javax.servlet.jsp.tagext.Tag)tag;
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
   * Delegates to the static check, using the servlet context as the stale checker.
   */
  public boolean _isStale() {
    return _staticIsStale((weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext());
  }

  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
    if (sc.isResourceStale("/framework/features/portlettitlereplacement.jspx", 1225488052875L, "10.0.2.0", "America/New_York")) return true;
    return false;
  }



  /**
   * Declared ahead of the byte arrays on purpose: static fields initialize in text order, so this
   * starts true and _getBytes may later clear it, whereas a later declaration would reset it to
   * true.
   */
  private static boolean _WL_ENCODED_BYTES_OK = true;

  /**
   * Needed before the byte arrays too, because interning makes it a runtime value and _getBytes
   * would otherwise receive null as the charset.
   */
  private static final String _WL_ORIGINAL_ENCODING = "ISO-8859-1".intern();


  private static final java.lang.String _wl_block0 ="<span id=\"";

  /**
   * Returns the fragment's ISO-8859-1 bytes, or null after clearing _WL_ENCODED_BYTES_OK when the
   * charset is not supported.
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
   * Turns &, <, >, " and ' into entities and keeps every other character, e.g. <a> becomes
   * &lt;a&gt;; null stays null.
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

  private static String _escapeJsString(String s) {
    if (s == null) return null;
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '\\': sb.append("\\\\"); break;
        case '\'': sb.append("\\x27"); break;
        case '"': sb.append("\\x22"); break;
        case '<': sb.append("\\x3c"); break;
        case '>': sb.append("\\x3e"); break;
        case '&': sb.append("\\x26"); break;
        case '\r': sb.append("\\r"); break;
        case '\n': sb.append("\\n"); break;
        case '\u2028': sb.append("\\u2028"); break;
        case '\u2029': sb.append("\\u2029"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  private static final byte[] _wl_block0Bytes = _getBytes(_wl_block0);



  private static final java.lang.String _wl_block1 ="\">";

  private static final byte[] _wl_block1Bytes = _getBytes(_wl_block1);



  private static final java.lang.String _wl_block2 ="</span>";

  private static final byte[] _wl_block2Bytes = _getBytes(_wl_block2);



  private static final java.lang.String _wl_block3 ="<script type=\"text/javascript\">";

  private static final byte[] _wl_block3Bytes = _getBytes(_wl_block3);



  private static final java.lang.String _wl_block4 ="</script>";

  private static final byte[] _wl_block4Bytes = _getBytes(_wl_block4);



  /**
   * Blocks five to ten are the script text pieces; they are written alternately with the prefixed
   * id and the title to build one statement.
   */
  private static final java.lang.String _wl_block5 ="\r\n        \t    var ";

  private static final byte[] _wl_block5Bytes = _getBytes(_wl_block5);



  private static final java.lang.String _wl_block6 ="_elem = document.getElementById('";

  private static final byte[] _wl_block6Bytes = _getBytes(_wl_block6);



  private static final java.lang.String _wl_block7 ="');\r\n        \t    if (";

  private static final byte[] _wl_block7Bytes = _getBytes(_wl_block7);



  private static final java.lang.String _wl_block8 ="_elem != null) ";

  private static final byte[] _wl_block8Bytes = _getBytes(_wl_block8);



  private static final java.lang.String _wl_block9 ="_elem.innerHTML = '";

  private static final byte[] _wl_block9Bytes = _getBytes(_wl_block9);



  private static final java.lang.String _wl_block10 ="';\r\n        \t";

  private static final byte[] _wl_block10Bytes = _getBytes(_wl_block10);









  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException {
    getServletConfig().getServletContext();
    javax.servlet.jsp.tagext.JspTag __jsp_tag = null;
    final __portlettitlereplacement_jspx page = this;
    javax.servlet.jsp.PageContext pageContext = null;
    // No error page, no session, an 8192-character buffer and autoflush are requested.
    pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, false, 8192, true);
    response.setHeader("Content-Type", "text/xml; charset=UTF-8");
    JspWriter out = pageContext.getOut();
    weblogic.servlet.jsp.ByteWriter _bw_out = (weblogic.servlet.jsp.ByteWriter) out;
    // The writer gets the byte arrays' charset and whether encoding them succeeded.
    _bw_out.setInitCharacterEncoding(_WL_ORIGINAL_ENCODING, _WL_ENCODED_BYTES_OK);
    // Remembered so the catch block can pop tag-pushed body writers back to the page writer.
    JspWriter _oldOut = out;
    try {
      // Must run before the choose block, since both branches read prefixedTitleId set here.
      if (_renderSetTag(request, response, pageContext, __jsp_tag, null)) return;
      
        org.apache.taglibs.standard.tag.common.core.ChooseTag __jsp_tag_0 = null;
        __jsp_tag_0 = new org.apache.taglibs.standard.tag.common.core.ChooseTag();
        weblogic.servlet.jsp.DependencyInjectionHelper.inject(pageContext, __jsp_tag_0);
        __jsp_tag_0.setPageContext(pageContext);
        __jsp_tag_0.setParent(null);
        // __jsp_tag always points at the innermost open tag so the catch block can release it and
        // its ancestors.
        __jsp_tag = __jsp_tag_0;

        int _jspx_eval_c_choose_0 = __jsp_tag_0.doStartTag();
        if (_jspx_eval_c_choose_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          if (_jspx_eval_c_choose_0 == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_BUFFERED)
            throw new JspTagException("Since tag class org.apache.taglibs.standard.tag.common.core.ChooseTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
          // The choose body repeats only while doAfterBody returns EVAL_BODY_AGAIN.
          do {
            
              org.apache.taglibs.standard.tag.rt.core.WhenTag __jsp_tag_1 = null;
              __jsp_tag_1 = new org.apache.taglibs.standard.tag.rt.core.WhenTag();
              weblogic.servlet.jsp.DependencyInjectionHelper.inject(pageContext, __jsp_tag_1);
              __jsp_tag_1.setPageContext(pageContext);
              __jsp_tag_1.setParent(__jsp_tag_0);
              // In JSTL, a when tag's doStartTag returns SKIP_BODY if this test is false or if an
              // earlier sibling under the same choose already matched, so at most one branch
              // writes output.
              java.lang.Boolean __jsp_el_0 = (java.lang.Boolean) ELHelper.evaluate("${titleMode == 'CONTAINER'}", java.lang.Boolean.class, pageContext, null);
              __jsp_tag_1.setTest(__jsp_el_0);

              __jsp_tag = __jsp_tag_1;
              int _jspx_eval_c_when_0 = __jsp_tag_1.doStartTag();
              if (_jspx_eval_c_when_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_c_when_0 == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_BUFFERED)
                  throw new JspTagException("Since tag class org.apache.taglibs.standard.tag.rt.core.WhenTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
                do {
                  _bw_out.write(_wl_block0Bytes, _wl_block0);
                  // The span id is XML-escaped so it stays within its attribute quotes.
                  out.write(_escapeXml((java.lang.String) ELHelper.evaluate("${prefixedTitleId}", java.lang.String.class, pageContext, null)));
                  _bw_out.write(_wl_block1Bytes, _wl_block1);
                  out.write((java.lang.String) ELHelper.evaluate("${titleValue}", java.lang.String.class, pageContext, null));
                  _bw_out.write(_wl_block2Bytes, _wl_block2);
                } while (__jsp_tag_1.doAfterBody() == javax.servlet.jsp.tagext.IterationTag.EVAL_BODY_AGAIN);
              }
              if (__jsp_tag_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                 __jsp_tag = null;
                 _releaseTags(__jsp_tag_1);
                 return;
              } 
              // After the first when closes, the choose tag becomes the innermost open tag again.
              __jsp_tag = __jsp_tag_1.getParent();
              __jsp_tag_1.release();
              
              org.apache.taglibs.standard.tag.rt.core.WhenTag __jsp_tag_2 = null;
              __jsp_tag_2 = new org.apache.taglibs.standard.tag.rt.core.WhenTag();
              weblogic.servlet.jsp.DependencyInjectionHelper.inject(pageContext, __jsp_tag_2);
              __jsp_tag_2.setPageContext(pageContext);
              __jsp_tag_2.setParent(__jsp_tag_0);
              // Reached even when the first branch ran, but the choose tag then keeps this branch
              // from writing.
              java.lang.Boolean __jsp_el_1 = (java.lang.Boolean) ELHelper.evaluate("${titleMode == 'REPLACEMENT'}", java.lang.Boolean.class, pageContext, null);
              __jsp_tag_2.setTest(__jsp_el_1);

              __jsp_tag = __jsp_tag_2;
              int _jspx_eval_c_when_1 = __jsp_tag_2.doStartTag();
              if (_jspx_eval_c_when_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_c_when_1 == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_BUFFERED)
                  throw new JspTagException("Since tag class org.apache.taglibs.standard.tag.rt.core.WhenTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
                // With titleId t1 and titleValue Hi the output is a script block holding var
                // wlp_title_repl_t1_elem = document.getElementById('wlp_title_repl_t1'); if
                // (wlp_title_repl_t1_elem != null) wlp_title_repl_t1_elem.innerHTML = 'Hi'; with
                // line breaks and indentation between the parts.
                do {
                  _bw_out.write(_wl_block3Bytes, _wl_block3);
                  _bw_out.write(_wl_block5Bytes, _wl_block5);
                  out.write((java.lang.String) ELHelper.evaluate("${prefixedTitleId}", java.lang.String.class, pageContext, null));
                  _bw_out.write(_wl_block6Bytes, _wl_block6);
                  // Here the id sits inside a single-quoted string literal, so it is
                  // JavaScript-escaped.
                  out.write(_escapeJsString((java.lang.String) ELHelper.evaluate("${prefixedTitleId}", java.lang.String.class, pageContext, null)));
                  _bw_out.write(_wl_block7Bytes, _wl_block7);
                  out.write((java.lang.String) ELHelper.evaluate("${prefixedTitleId}", java.lang.String.class, pageContext, null));
                  _bw_out.write(_wl_block8Bytes, _wl_block8);
                  out.write((java.lang.String) ELHelper.evaluate("${prefixedTitleId}", java.lang.String.class, pageContext, null));
                  _bw_out.write(_wl_block9Bytes, _wl_block9);
                  // The title also lands in a single-quoted literal, so O'Neil is written as
                  // O\x27Neil.
                  out.write(_escapeJsString((java.lang.String) ELHelper.evaluate("${titleValue}", java.lang.String.class, pageContext, null)));
                  _bw_out.write(_wl_block10Bytes, _wl_block10);
                  _bw_out.write(_wl_block4Bytes, _wl_block4);
                } while (__jsp_tag_2.doAfterBody() == javax.servlet.jsp.tagext.IterationTag.EVAL_BODY_AGAIN);
              }
              if (__jsp_tag_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                 __jsp_tag = null;
                 _releaseTags(__jsp_tag_2);
                 return;
              } 
              // Control returns to the choose tag, which the next doAfterBody call decides about.
              __jsp_tag = __jsp_tag_2.getParent();
              __jsp_tag_2.release();
              
          } while (__jsp_tag_0.doAfterBody() == javax.servlet.jsp.tagext.IterationTag.EVAL_BODY_AGAIN);
        }
        // The choose tag itself may still ask to skip the page after its branches.
        if (__jsp_tag_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
           __jsp_tag = null;
           _releaseTags(__jsp_tag_0);
           return;
        } 
        __jsp_tag = __jsp_tag_0.getParent();
        __jsp_tag_0.release();
        
    } catch (Throwable e) {
      if (e instanceof javax.servlet.jsp.SkipPageException) return;
      // It is OK to swallow the SkipPageException since it indicates that nothing is wrong
      // and that we have just cut off further output from the page.
      // We definitely shouldn't return error page for it!

      // pop and handle unclosed bodies
      while (out != null && out != _oldOut) out = pageContext.popBody();
      // Starts from the innermost tag open when the throw happened and releases it and all its
      // parents.
      _releaseTags(__jsp_tag);
      pageContext.handlePageException(e);
    }
  }

  /**
   * Creates and runs a body-less c:set tag named prefixedTitleId, with no scope given, so JSTL
   * stores it in page scope. The value comes from the template wlp_title_repl_${titleId}, so
   * titleId 42 gives wlp_title_repl_42. It returns true only when doEndTag asks to skip the page,
   * after releasing the tag; otherwise it releases the tag and returns false.
   */
  private boolean _renderSetTag(ServletRequest request, ServletResponse response, PageContext pageContext, javax.servlet.jsp.tagext.JspTag __jsp_parentTag, javax.servlet.jsp.tagext.JspTag __jsp_grandTag) throws Throwable {
    ByteWriter out = (ByteWriter) pageContext.getOut();

    javax.servlet.jsp.tagext.JspTag __jsp_currentTag = __jsp_parentTag;
    org.apache.taglibs.standard.tag.rt.core.SetTag __jsp_tag_3 = null;
    int _jspx_eval_c_set_0 = javax.servlet.jsp.tagext.Tag.SKIP_BODY;
    if (__jsp_tag_3 == null) {
      __jsp_tag_3 = new org.apache.taglibs.standard.tag.rt.core.SetTag();
      // Injection is done before the attributes are set so it cannot override them.
      weblogic.servlet.jsp.DependencyInjectionHelper.inject(pageContext, __jsp_tag_3);
    }
    __jsp_tag_3.setPageContext(pageContext);
    __jsp_tag_3.setParent(null);
    java.lang.String __jsp_el_2 = (java.lang.String) JspRuntimeUtils.convertType("prefixedTitleId", java.lang.String.class);
    __jsp_tag_3.setVar(__jsp_el_2);
    // Evaluated as Object, so the concatenated template result is stored as the string it yields.
    java.lang.Object __jsp_el_3 = ELHelper.evaluate("wlp_title_repl_${titleId}", java.lang.Object.class, pageContext, null);
    __jsp_tag_3.setValue(__jsp_el_3);

    __jsp_currentTag = __jsp_tag_3;
    // the tag has no body
    if(__jsp_tag_3.doStartTag() != Tag.SKIP_BODY) {
    }
    // A true result makes the caller stop writing the page.
    if (__jsp_tag_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
       __jsp_currentTag = null;
       _releaseTags(__jsp_tag_3);
       return true;
    } 
    __jsp_currentTag = __jsp_tag_3.getParent();
    __jsp_tag_3.release();
    return false;
  }




}
