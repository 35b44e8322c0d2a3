/*
 * Writes the markup for a portlet window whose content loads asynchronously. It produces a visible
 * container, hidden sibling elements for a loading message, an error message and postback data,
 * and a script call that passes the element id and a URL to a client-side update function.
 * _jspService writes static blocks and ${...} values in order and calls one private helper per
 * custom tag. Each helper sets up, runs and releases its tag and returns true when the tag asks to
 * skip the rest of the page, which makes _jspService return at once. The url attribute is adjusted
 * before it is written into the script.
 */
package jsp_servlet._framework._features;

import com.bea.portlet.StandalonePortletURL;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.SimpleTag;
import javax.servlet.jsp.tagext.Tag;

import weblogic.servlet.jsp.JspBase;

/**
 * This class is generated from the portletasynccontentajax.jspx
 */
public final class __portletasynccontentajax_jspx extends JspBase implements  weblogic.servlet.jsp.StaleIndicator {

  // Releases the given tag and every enclosing tag up to the top
  static private void _releaseTags(JspTag t) {
    Object current = t;
    while (current != null) {
      // The parent is read before release so the walk continues after the tag resets its state; a
      // failing release does not stop the rest of the chain.
      if (current instanceof Tag) {
        Tag tag = (Tag) current;
        current = tag.getParent();
        try {
          tag.release();
        }
        catch (Exception ignore) {
        }
      } else {
        // Simple tags are only passed through to their parent and are never released.
        current = ((SimpleTag) current).getParent();
      }
    }
  }

  public boolean _isStale() {
    // Relies on the servlet context implementing StaleChecker.
    return _staticIsStale((weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext());
  }

  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    if (checker.isResourceStale("/framework/features/portletasynccontentajax.jspx", 1225488052859l, "10.0.2.0", "America/New_York")) return true;
    return false;
  }


  /**
   * Must be declared before the block arrays: static fields initialize in textual order, so a
   * later declaration would reset a false set by _getBytes back to true.
   */
  static private boolean _WL_ENCODED_BYTES_OK = true;
  static private final String _WL_ORIGINAL_ENCODING = "ISO-8859-1".intern();

  /**
   * Returns null when the encoding is unsupported; the flag records this, and _jspService passes
   * it to the byte writer.
   */
  static private byte[] _getBytes(String s) {
    try {
      return s.getBytes(_WL_ORIGINAL_ENCODING);
    }
    catch (java.io.UnsupportedEncodingException use) {
      _WL_ENCODED_BYTES_OK = false;
      return null;
    }
  }

  static private final String _wl_block0 ="\r\n        StandalonePortletURL url = (StandalonePortletURL)pageContext.findAttribute(\"url\");\r\n        url.setContentMode(StandalonePortletURL.ContentMode.FRAGMENT);\r\n        url.setForcedAmpForm(false);\r\n        url.addParameter(StandalonePortletURL.KEY_ASYNC, \"true\");\r\n    ";
  static private final byte _wl_block0Bytes[] = _getBytes(_wl_block0);

  
  static private final String _wl_block1 ="<div id=\"";
  static private final byte _wl_block1Bytes[] = _getBytes(_wl_block1);

  
  static private final String _wl_block2 ="\" class=\"bea-portal-window-content-async\" style=\"position: relative;\">";
  static private final byte _wl_block2Bytes[] = _getBytes(_wl_block2);

  
  static private final String _wl_block3 ="</div>";
  static private final byte _wl_block3Bytes[] = _getBytes(_wl_block3);

  
  static private final String _wl_block4 ="\r\n        &nbsp;\r\n        ";
  static private final byte _wl_block4Bytes[] = _getBytes(_wl_block4);

  
  static private final String _wl_block5 ="<br/>";
  static private final byte _wl_block5Bytes[] = _getBytes(_wl_block5);

  
  static private final String _wl_block6 ="";
  static private final byte _wl_block6Bytes[] = _getBytes(_wl_block6);

  
  static private final String _wl_block7 ="\r\n        &nbsp;\r\n    ";
  static private final byte _wl_block7Bytes[] = _getBytes(_wl_block7);

  
  static private final String _wl_block8 ="\">";
  static private final byte _wl_block8Bytes[] = _getBytes(_wl_block8);

  
  static private final String _wl_block9 ="\" class=\"bea-portal-window-content-async-load\" style=\"position: absolute; visibility: hidden;\">";
  static private final byte _wl_block9Bytes[] = _getBytes(_wl_block9);

  
  static private final String _wl_block10 ="\" class=\"bea-portal-window-content-async-error\" style=\"position: absolute; visibility: hidden;\">";
  static private final byte _wl_block10Bytes[] = _getBytes(_wl_block10);

  
  static private final String _wl_block11 ="\" style=\"position: absolute; visibility: hidden;\">";
  static private final byte _wl_block11Bytes[] = _getBytes(_wl_block11);

  
  static private final String _wl_block12 ="<span id=\"";
  static private final byte _wl_block12Bytes[] = _getBytes(_wl_block12);

  
  static private final String _wl_block13 ="</span>";
  static private final byte _wl_block13Bytes[] = _getBytes(_wl_block13);

  
  static private final String _wl_block14 ="<script type=\"text/javascript\">";
  static private final byte _wl_block14Bytes[] = _getBytes(_wl_block14);

  
  static private final String _wl_block15 ="</script>";
  static private final byte _wl_block15Bytes[] = _getBytes(_wl_block15);

  
  static private final String _wl_block16 ="<!--//--><![CDATA[<!--\r\n        bea.netuix.ajaxportlet.updateContents(\"";
  static private final byte _wl_block16Bytes[] = _getBytes(_wl_block16);

  
  static private final String _wl_block17 ="\", \"";
  static private final byte _wl_block17Bytes[] = _getBytes(_wl_block17);

  
  static private final String _wl_block18 ="\");\r\n    //-->]]>";
  static private final byte _wl_block18Bytes[] = _getBytes(_wl_block18);




  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    javax.servlet.ServletContext application = getServletConfig().getServletContext();
    javax.servlet.jsp.tagext.JspTag __jsp_tag_cache = null;
    __portletasynccontentajax_jspx page = this;
    // No error page, no session, an 8192-character buffer and autoflush.
    javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, false, 8192, true);
    response.setHeader("Content-Type", "text/xml; charset=UTF-8");

    JspWriter out = pageContext.getOut();
    weblogic.servlet.jsp.ByteWriter _bw_out = (weblogic.servlet.jsp.ByteWriter) out;
    // Tells the writer that the static blocks are ISO-8859-1 bytes and whether every block was
    // encoded.
    _bw_out.setInitCharacterEncoding(_WL_ORIGINAL_ENCODING, _WL_ENCODED_BYTES_OK);

    JspWriter _jspx_out = out;

    try {
      // The bundle tag runs first because both message tags below look up their keys in the
      // localization context it sets. A true result means SKIP_PAGE, so nothing more is written.
      if(_jspx___tag0(request,response,pageContext,__jsp_tag_cache,null)) {
        return;
      }
      

    // findAttribute searches page, request, session and application scope in that order. If no
    // scope holds url, the cast yields null, the next call throws, and control goes to the catch
    // block.
    StandalonePortletURL url = (StandalonePortletURL)pageContext.findAttribute("url");
    url.setContentMode(StandalonePortletURL.ContentMode.FRAGMENT);
    url.setForcedAmpForm(false);
    // These changes must come before ${url} is evaluated for the script at the end, because that
    // expression reads the same scoped attribute.
    url.addParameter(StandalonePortletURL.KEY_ASYNC, "true");
// The outer container takes the plain ${id}, and the other elements add suffixes to it: id p1
// yields p1_script, p1_load, p1_error, p1_data and p1_postbackUrl.
_bw_out.write(_wl_block1Bytes, _wl_block1);
out.write( (java.lang.String) weblogic.servlet.jsp.ELHelper.evaluate("${id}", java.lang.String.class, pageContext, null));
_bw_out.write(_wl_block2Bytes, _wl_block2);
// Filler inside the container: non-breaking spaces around a line break, followed by the closing
// div.
_bw_out.write(_wl_block4Bytes, _wl_block4);
_bw_out.write(_wl_block5Bytes, _wl_block5);
_bw_out.write(_wl_block6Bytes, _wl_block6);
_bw_out.write(_wl_block7Bytes, _wl_block7);
_bw_out.write(_wl_block3Bytes, _wl_block3);
// An empty element with the _script suffix.
_bw_out.write(_wl_block1Bytes, _wl_block1);
out.write( (java.lang.String) weblogic.servlet.jsp.ELHelper.evaluate("${id}_script", java.lang.String.class, pageContext, null));
_bw_out.write(_wl_block8Bytes, _wl_block8);
_bw_out.write(_wl_block3Bytes, _wl_block3);
// A hidden, absolutely positioned loading element whose text comes from tag1.
_bw_out.write(_wl_block1Bytes, _wl_block1);
out.write( (java.lang.String) weblogic.servlet.jsp.ELHelper.evaluate("${id}_load", java.lang.String.class, pageContext, null));
_bw_out.write(_wl_block9Bytes, _wl_block9);
      // Each tag call sits between the opening block of its element and the closing div, so the
      // tag's output ends up inside that element.
      if(_jspx___tag1(request,response,pageContext,__jsp_tag_cache,null)) {
        return;
      }
      
_bw_out.write(_wl_block3Bytes, _wl_block3);
_bw_out.write(_wl_block1Bytes, _wl_block1);
// A hidden error element, filled by tag2 with the error message formatted with ${id}.
out.write( (java.lang.String) weblogic.servlet.jsp.ELHelper.evaluate("${id}_error", java.lang.String.class, pageContext, null));
_bw_out.write(_wl_block10Bytes, _wl_block10);
      if(_jspx___tag2(request,response,pageContext,__jsp_tag_cache,null)) {
        return;
      }
      
_bw_out.write(_wl_block3Bytes, _wl_block3);
_bw_out.write(_wl_block1Bytes, _wl_block1);
// A hidden data element holding a span whose content is whatever the postback URL tag writes.
out.write( (java.lang.String) weblogic.servlet.jsp.ELHelper.evaluate("${id}_data", java.lang.String.class, pageContext, null));
_bw_out.write(_wl_block11Bytes, _wl_block11);
_bw_out.write(_wl_block12Bytes, _wl_block12);
out.write( (java.lang.String) weblogic.servlet.jsp.ELHelper.evaluate("${id}_postbackUrl", java.lang.String.class, pageContext, null));
_bw_out.write(_wl_block8Bytes, _wl_block8);
      if(_jspx___tag4(request,response,pageContext,__jsp_tag_cache,null)) {
        return;
      }
      
_bw_out.write(_wl_block13Bytes, _wl_block13);
_bw_out.write(_wl_block3Bytes, _wl_block3);
_bw_out.write(_wl_block14Bytes, _wl_block14);
// The CDATA section, wrapped in script comment markers, keeps the characters of the call from
// being parsed as XML markup in the text/xml response.
_bw_out.write(_wl_block16Bytes, _wl_block16);
out.write( (java.lang.String) weblogic.servlet.jsp.ELHelper.evaluate("${id}", java.lang.String.class, pageContext, null));
_bw_out.write(_wl_block17Bytes, _wl_block17);
// The adjusted url is the second string argument; with id p1 the call reads updateContents("p1",
// "<url>").
out.write( (java.lang.String) weblogic.servlet.jsp.ELHelper.evaluate("${url}", java.lang.String.class, pageContext, null));
_bw_out.write(_wl_block18Bytes, _wl_block18);
_bw_out.write(_wl_block15Bytes, _wl_block15);
    } catch( Throwable t ) {

      // A SkipPageException ends the page quietly. Anything else unwinds pushed body writers to
      // the page writer and releases tags (the cache stays null here, so no tag is released), then
      // hands the throwable to the page context.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
          // resetting out to original one in case it was reset in the page
          while (out != null && out != _jspx_out) {
            out = pageContext.popBody();
          }
          __portletasynccontentajax_jspx._releaseTags(__jsp_tag_cache);
          pageContext.handlePageException( t );
      }
    }
  }
  
  /**
   * Runs the JSTL setBundle tag with basename framework.features.Resources as a top-level tag
   * (null parent). It returns true only when doEndTag answers SKIP_PAGE, after releasing the tag
   * and its ancestors. Otherwise it releases just this tag and returns false so that _jspService
   * carries on.
   */
  private boolean _jspx___tag0( ServletRequest request, ServletResponse response,javax.servlet.jsp.PageContext pageContext,final javax.servlet.jsp.tagext.JspTag __jsp_parentTag0,final javax.servlet.jsp.tagext.JspTag __jsp_currentTag0)
    throws Throwable
  {
    final javax.servlet.jsp.PageContext _jspx_page_context = pageContext;
    final javax.servlet.jsp.tagext.JspTag _jspx__parentTag = __jsp_parentTag0;
    final javax.servlet.jsp.JspWriter out;

    out=pageContext.getOut();
    weblogic.servlet.jsp.ByteWriter _bw_out = (weblogic.servlet.jsp.ByteWriter) out;
    
    org.apache.taglibs.standard.tag.rt.fmt.SetBundleTag __jsp_internal_tag0 = null;
    int __result__tag0;
    if (__jsp_internal_tag0 == null) {
      __jsp_internal_tag0 = new org.apache.taglibs.standard.tag.rt.fmt.SetBundleTag();
      // The container injects resources into the new tag instance before any setter runs.
      weblogic.servlet.jsp.DependencyInjectionHelper.inject(_jspx_page_context, __jsp_internal_tag0);
    }
    __jsp_internal_tag0.setPageContext(_jspx_page_context);
    __jsp_internal_tag0.setParent(null);
    __jsp_internal_tag0.setBasename((java.lang.String)weblogic.jsp.internal.jsp.utils.JspRuntimeUtils.convertType("framework.features.Resources",String.class));
    __result__tag0 = __jsp_internal_tag0.doStartTag();
    // A tag that is not a BodyTag may not ask for a buffered body. Any other non-SKIP_BODY result
    // is accepted, and since this tag has no body nothing further runs.
    if (__result__tag0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (__result__tag0 == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_BUFFERED) {
        throw new javax.servlet.jsp.JspTagException("Since tag class org.apache.taglibs.standard.tag.rt.fmt.SetBundleTag " +
        "does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
      }
    }

    if (javax.servlet.jsp.tagext.Tag.SKIP_PAGE == __jsp_internal_tag0.doEndTag()) {
      //Release the tag and its enclosing tags
      __portletasynccontentajax_jspx._releaseTags(__jsp_internal_tag0);
      return true;
    }
    
    //contact the enclosing tag:
    __jsp_internal_tag0.getParent();
    __jsp_internal_tag0.release();
    return false;
  }
  
  /**
   * Runs a bodiless fmt:message for key portletasynccontentajax.load as a top-level tag. The
   * message text goes to the current page writer, which at this point is inside the _load element.
   * It returns true only on SKIP_PAGE.
   */
  private boolean _jspx___tag1( ServletRequest request, ServletResponse response,javax.servlet.jsp.PageContext pageContext,final javax.servlet.jsp.tagext.JspTag __jsp_parentTag1,final javax.servlet.jsp.tagext.JspTag __jsp_currentTag1)
    throws Throwable
  {
    final javax.servlet.jsp.PageContext _jspx_page_context = pageContext;
    final javax.servlet.jsp.tagext.JspTag _jspx__parentTag = __jsp_parentTag1;
    final javax.servlet.jsp.JspWriter out;

    out=pageContext.getOut();
    weblogic.servlet.jsp.ByteWriter _bw_out = (weblogic.servlet.jsp.ByteWriter) out;
    
    org.apache.taglibs.standard.tag.rt.fmt.MessageTag __jsp_internal_tag1 = null;
    if (__jsp_internal_tag1 == null) {
      __jsp_internal_tag1 = new org.apache.taglibs.standard.tag.rt.fmt.MessageTag();
      weblogic.servlet.jsp.DependencyInjectionHelper.inject(_jspx_page_context, __jsp_internal_tag1);
    }
    __jsp_internal_tag1.setPageContext(_jspx_page_context);
    __jsp_internal_tag1.setParent(null);
    __jsp_internal_tag1.setKey((java.lang.String)weblogic.jsp.internal.jsp.utils.JspRuntimeUtils.convertType("portletasynccontentajax.load",String.class));
    //The tag has no body here, so the start tag result is not used
    __jsp_internal_tag1.doStartTag();

    if (javax.servlet.jsp.tagext.Tag.SKIP_PAGE == __jsp_internal_tag1.doEndTag()) {
      //Release the tag and its enclosing tags
      __portletasynccontentajax_jspx._releaseTags(__jsp_internal_tag1);
      return true;
    }
    
    //contact the enclosing tag:
    __jsp_internal_tag1.getParent();
    __jsp_internal_tag1.release();
    return false;
  }
  
  /**
   * Runs fmt:message for key portletasynccontentajax.error with a body that holds one fmt:param
   * (tag3), using the full classic body protocol. It returns true if the body or doEndTag asks to
   * skip the page.
   */
  private boolean _jspx___tag2( ServletRequest request, ServletResponse response,javax.servlet.jsp.PageContext pageContext,final javax.servlet.jsp.tagext.JspTag __jsp_parentTag2,final javax.servlet.jsp.tagext.JspTag __jsp_currentTag2)
    throws Throwable
  {
    final javax.servlet.jsp.PageContext _jspx_page_context = pageContext;
    final javax.servlet.jsp.tagext.JspTag _jspx__parentTag = __jsp_parentTag2;
    javax.servlet.jsp.JspWriter out;

    out=pageContext.getOut();
    weblogic.servlet.jsp.ByteWriter _bw_out = (weblogic.servlet.jsp.ByteWriter) out;
    
    org.apache.taglibs.standard.tag.rt.fmt.MessageTag __jsp_internal_tag2 = null;
    int __result__tag2;
    if (__jsp_internal_tag2 == null) {
      __jsp_internal_tag2 = new org.apache.taglibs.standard.tag.rt.fmt.MessageTag();
      weblogic.servlet.jsp.DependencyInjectionHelper.inject(_jspx_page_context, __jsp_internal_tag2);
    }
    __jsp_internal_tag2.setPageContext(_jspx_page_context);
    __jsp_internal_tag2.setParent(null);
    __jsp_internal_tag2.setKey((java.lang.String)weblogic.jsp.internal.jsp.utils.JspRuntimeUtils.convertType("portletasynccontentajax.error",String.class));
    __result__tag2 = __jsp_internal_tag2.doStartTag();
    if (__result__tag2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      try {
        //Start tag can buffer new output
        if (__result__tag2 == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_BUFFERED) {
          // For a buffered body the writer is swapped for a BodyContent, so the body's output goes
          // to the tag instead of the page; _bw_out is rebound to match.
          out = pageContext.pushBody();
          _bw_out  = (weblogic.servlet.jsp.ByteWriter)out;
          __jsp_internal_tag2.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
          __jsp_internal_tag2.doInitBody();
        }
        do {
          // tag3 receives this tag as its parent so the param can attach its value to this
          // message. A true result means SKIP_PAGE inside the body; the pushed body is popped
          // first so the page writer is restored before returning.
          if (_jspx___tag3(request,response,pageContext,__jsp_internal_tag2,__jsp_internal_tag2)) {
            if (__result__tag2 == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_BUFFERED) {
              out = pageContext.popBody();
              _bw_out  = (weblogic.servlet.jsp.ByteWriter)out;
            }
            return true;
          }
        } while (__jsp_internal_tag2.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
      }
      catch (Throwable t) {
        // A failure pops the pushed body before rethrowing, so the writer stack is balanced when
        // the exception leaves.
        if (__result__tag2 == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_BUFFERED) {
          out = pageContext.popBody();
          _bw_out  = (weblogic.servlet.jsp.ByteWriter)out;
        }
        throw t;
      }
      // A normal exit pops the body as well, so every path that pushed pops exactly once before
      // doEndTag runs.
      if (__result__tag2 == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_BUFFERED) {
        out = pageContext.popBody();
        _bw_out  = (weblogic.servlet.jsp.ByteWriter)out;
      }
    }

    // SKIP_PAGE from doEndTag releases this tag and its ancestors and reports true so the caller
    // stops writing.
    if (javax.servlet.jsp.tagext.Tag.SKIP_PAGE == __jsp_internal_tag2.doEndTag()) {
      //Release the tag and its enclosing tags
      __portletasynccontentajax_jspx._releaseTags(__jsp_internal_tag2);
      return true;
    }
    
    //contact the enclosing tag:
    __jsp_internal_tag2.getParent();
    __jsp_internal_tag2.release();
    return false;
  }
  
  /**
   * Runs fmt:param with the value of ${id}, evaluated as an Object, under the enclosing message
   * tag; for id p1 the error message gets p1 as its first argument.
   */
  private boolean _jspx___tag3( ServletRequest request, ServletResponse response,javax.servlet.jsp.PageContext pageContext,final javax.servlet.jsp.tagext.JspTag __jsp_parentTag3,final javax.servlet.jsp.tagext.JspTag __jsp_currentTag3)
    throws Throwable
  {
    final javax.servlet.jsp.PageContext _jspx_page_context = pageContext;
    // Precondition: the parent passed in must be a TagSupport; tag2 passes its MessageTag.
    final javax.servlet.jsp.tagext.JspTag _jspx__parentTag = (javax.servlet.jsp.tagext.TagSupport) __jsp_parentTag3;
    final javax.servlet.jsp.JspWriter out;

    out=pageContext.getOut();
    weblogic.servlet.jsp.ByteWriter _bw_out = (weblogic.servlet.jsp.ByteWriter) out;
    
    org.apache.taglibs.standard.tag.rt.fmt.ParamTag __jsp_internal_tag3 = null;
    if (__jsp_internal_tag3 == null) {
      __jsp_internal_tag3 = new org.apache.taglibs.standard.tag.rt.fmt.ParamTag();
      weblogic.servlet.jsp.DependencyInjectionHelper.inject(_jspx_page_context, __jsp_internal_tag3);
    }
    __jsp_internal_tag3.setPageContext(_jspx_page_context);
    __jsp_internal_tag3.setParent((javax.servlet.jsp.tagext.TagSupport)_jspx__parentTag);
    __jsp_internal_tag3.setValue(weblogic.servlet.jsp.ELHelper.evaluate("${id}", java.lang.Object.class, _jspx_page_context, null));
    //The tag has no body here, so the start tag result is not used
    __jsp_internal_tag3.doStartTag();

    if (javax.servlet.jsp.tagext.Tag.SKIP_PAGE == __jsp_internal_tag3.doEndTag()) {
      //Release the tag and its enclosing tags
      __portletasynccontentajax_jspx._releaseTags(__jsp_internal_tag3);
      return true;
    }
    
    //contact the enclosing tag:
    __jsp_internal_tag3.getParent();
    __jsp_internal_tag3.release();
    return false;
  }
  
  /**
   * Runs the postback URL tag with no attributes as a top-level tag (null parent). Anything it
   * writes lands inside the _postbackUrl span. It follows the same SKIP_PAGE contract as the other
   * helpers.
   */
  private boolean _jspx___tag4( ServletRequest request, ServletResponse response,javax.servlet.jsp.PageContext pageContext,final javax.servlet.jsp.tagext.JspTag __jsp_parentTag4,final javax.servlet.jsp.tagext.JspTag __jsp_currentTag4)
    throws Throwable
  {
    final javax.servlet.jsp.PageContext _jspx_page_context = pageContext;
    final javax.servlet.jsp.tagext.JspTag _jspx__parentTag = __jsp_parentTag4;
    final javax.servlet.jsp.JspWriter out;

    out=pageContext.getOut();
    weblogic.servlet.jsp.ByteWriter _bw_out = (weblogic.servlet.jsp.ByteWriter) out;
    
    com.bea.netuix.servlets.jsp.taglib.PostbackURLTag __jsp_internal_tag4 = null;
    if (__jsp_internal_tag4 == null) {
      __jsp_internal_tag4 = new com.bea.netuix.servlets.jsp.taglib.PostbackURLTag();
      weblogic.servlet.jsp.DependencyInjectionHelper.inject(_jspx_page_context, __jsp_internal_tag4);
    }
    __jsp_internal_tag4.setPageContext(_jspx_page_context);
    __jsp_internal_tag4.setParent(null);
    //The tag has no body here, so the start tag result is not used
    __jsp_internal_tag4.doStartTag();

    if (javax.servlet.jsp.tagext.Tag.SKIP_PAGE == __jsp_internal_tag4.doEndTag()) {
      //Release the tag and its enclosing tags
      __portletasynccontentajax_jspx._releaseTags(__jsp_internal_tag4);
      return true;
    }
    
    //contact the enclosing tag:
    __jsp_internal_tag4.getParent();
    // Normal completion releases only this tag; a new instance is created on every call, so
    // nothing is kept between requests.
    __jsp_internal_tag4.release();
    return false;
  }
}
