/*
 * Renders an iframe fragment, sent as UTF-8 XML, whose src, id and name come from the EL variables
 * src and id. Inside the frame it writes a localized fallback message, and after it a script that
 * sizes the iframe to its parent's height. _jspService first runs renderBundle to set the JSTL
 * resource bundle that renderMessage later reads its key from, then writes fixed byte blocks
 * interleaved with escaped EL values. A helper returning true means its tag asked to skip the rest
 * of the page, and _jspService stops at once.
 */
package jsp_servlet._framework._features;

import javax.servlet.jsp.JspWriter;

public final class __portleturicontent_jspx extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


  /**
   * Walks up from the given tag through its parents, calling release on each classic Tag;
   * SimpleTag instances are only stepped past. Exceptions from release are ignored so one failing
   * tag does not stop the rest, and a null start does nothing.
   */
  private static void _releaseTags(javax.servlet.jsp.tagext.JspTag t) {
    while (t != null) {
      if (t instanceof javax.servlet.jsp.tagext.Tag) {
        javax.servlet.jsp.tagext.Tag tag = (javax.servlet.jsp.tagext.Tag) t;
        // The parent is read before release, because release is meant to drop the tag's state.
        t = tag.getParent();
        try {tag.release();} catch (java.lang.Exception e) {/*ignore*/};
      } else {
        t = ((javax.servlet.jsp.tagext.SimpleTag) t).getParent();
      }
    }
  }
  public boolean _isStale() {
    return _staticIsStale((weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext());
  }
  /**
   * True when the container's checker reports that the page resource at this path differs from the
   * values recorded in the call.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    if (checker.isResourceStale("/framework/features/portleturicontent.jspx",1225488052875L,"10.0.2.0","America/New_York")) {
      return true;
    }
    return false;
  }

  /**
   * Cleared by _getBytes when the encoding is unavailable; _jspService passes it to the writer
   * with originalEncoding so the writer is told whether the byte arrays are valid.
   */
  private static boolean encodedBytesOk=true;
  private static final String originalEncoding="ISO-8859-1".intern();
  /**
   * Returns null if encoding fails, though every Java platform is required to support ISO-8859-1.
   */
  private static byte[] _getBytes(String str) {
    byte[] b=null;
    try {
      b = str.getBytes(originalEncoding);
    } catch (java.io.UnsupportedEncodingException e) {
      encodedBytesOk=false;
    }
    return b;
  }
  /**
   * Each text block is held both as a String and as its ISO-8859-1 bytes, and ByteWriter.write is
   * passed both forms together.
   */
  private static final String block0 = "<iframe src=\"";
  private static final byte[] block0Bytes  = _getBytes("<iframe src=\"");
  private static final String block1 = "\" id=\"";
  private static final byte[] block1Bytes  = _getBytes("\" id=\"");
  private static final String block2 = "\" name=\"";
  private static final byte[] block2Bytes  = _getBytes("\" name=\"");
  private static final String block3 = "\" frameborder=\"0\" width=\"100%\" onload=\"";
  private static final byte[] block3Bytes  = _getBytes("\" frameborder=\"0\" width=\"100%\" onload=\"");
  private static final String block4 = "\">";
  private static final byte[] block4Bytes  = _getBytes("\">");
  private static final String block5 = "</iframe>";
  private static final byte[] block5Bytes  = _getBytes("</iframe>");
  private static final String block6 = "<script type=\"text/javascript\">";
  private static final byte[] block6Bytes  = _getBytes("<script type=\"text/javascript\">");
  private static final String block7 = "</script>";
  private static final byte[] block7Bytes  = _getBytes("</script>");
  /**
   * Blocks 8 to 11 build a call resize_<id>(document.getElementById('<id>')) and then the
   * definition of resize_<id>, which sets the frame height in pixels from its parent's
   * offsetHeight only when that is above zero. For id p1 the script reads
   * resize_p1(document.getElementById('p1')); function resize_p1(frame) {...}. The call may come
   * first because function declarations are hoisted within the script.
   */
  private static final String block8 = "\r\n        resize_";
  private static final byte[] block8Bytes  = _getBytes("\r\n        resize_");
  private static final String block9 = "(document.getElementById('";
  private static final byte[] block9Bytes  = _getBytes("(document.getElementById('");
  private static final String block10 = "'));\r\n        function resize_";
  private static final byte[] block10Bytes  = _getBytes("'));\r\n        function resize_");
  private static final String block11 = "(frame) {\r\n            var height = frame.parentNode.offsetHeight;\r\n            if (height > 0) {\r\n                frame.style.height = height + 'px';\r\n            }\r\n        }\r\n    ";
  private static final byte[] block11Bytes  = _getBytes("(frame) {\r\n            var height = frame.parentNode.offsetHeight;\r\n            if (height > 0) {\r\n                frame.style.height = height + 'px';\r\n            }\r\n        }\r\n    ");

  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
    throws java.io.IOException, javax.servlet.ServletException {
    javax.servlet.jsp.JspFactory factory0 = null;
    factory0 = javax.servlet.jsp.JspFactory.getDefaultFactory();
    javax.servlet.ServletConfig config = getServletConfig();
    javax.servlet.ServletContext application = config.getServletContext();
    javax.servlet.jsp.tagext.JspTag parent_tag_and_cache0 = null;
    // No error page, no session, an 8192-byte buffer and autoflush; the writer it supplies must be
    // a ByteWriter for the cast below.
    javax.servlet.jsp.PageContext pageContext = factory0.getPageContext(this, request, response, null, false, 8192, true);

    // The header says UTF-8 while the fixed blocks are encoded as ISO-8859-1; they hold only ASCII
    // characters, which encode the same in both.
    response.setHeader("Content-Type", "text/xml; charset=UTF-8");

    JspWriter out = pageContext.getOut();
    weblogic.servlet.jsp.ByteWriter blbytes=(weblogic.servlet.jsp.ByteWriter)out;
    blbytes.setInitCharacterEncoding(originalEncoding, encodedBytesOk);

    JspWriter pageOut = out;
    try {

				// Must run before renderMessage, because the bundle it sets in the page is what
				// the message tag resolves its key against.
				if (renderBundle(request, response, pageContext, parent_tag_and_cache0, null))
           return;

      blbytes.write(block0Bytes, block0);
      // Each EL value is evaluated as a String and passed through escapeXml, so quotes and angle
      // brackets in src or id cannot end the attribute early.
      out.write(org.apache.taglibs.standard.functions.Functions.escapeXml((java.lang.String) weblogic.servlet.jsp.ELHelper.evaluate( "${src}" , java.lang.String.class, pageContext , null )));
      blbytes.write(block1Bytes, block1);
      out.write(org.apache.taglibs.standard.functions.Functions.escapeXml((java.lang.String) weblogic.servlet.jsp.ELHelper.evaluate( "${id}" , java.lang.String.class, pageContext , null )));
      blbytes.write(block2Bytes, block2);
      out.write(org.apache.taglibs.standard.functions.Functions.escapeXml((java.lang.String) weblogic.servlet.jsp.ELHelper.evaluate( "${id}" , java.lang.String.class, pageContext , null )));
      blbytes.write(block3Bytes, block3);
      // The whole template is evaluated with id substituted, so id p1 gives resize_p1(this);
      // before escaping.
      out.write(org.apache.taglibs.standard.functions.Functions.escapeXml((java.lang.String) weblogic.servlet.jsp.ELHelper.evaluate( "resize_${id}(this);" , java.lang.String.class, pageContext , null )));
      blbytes.write(block4Bytes, block4);


	      // The localized text is written as the iframe's content, which browsers show only where
	      // the frame itself is not rendered.
	      if (renderMessage(request, response, pageContext, parent_tag_and_cache0, null))
           return;
      blbytes.write(block5Bytes, block5);

      blbytes.write(block6Bytes, block6);
      blbytes.write(block8Bytes, block8);
      // The same id names both the called function and the element looked up, so the script
      // targets the iframe written above.
      out.write(org.apache.taglibs.standard.functions.Functions.escapeXml((java.lang.String) weblogic.servlet.jsp.ELHelper.evaluate( "${id}" , java.lang.String.class, pageContext , null )));
      blbytes.write(block9Bytes, block9);
      out.write(org.apache.taglibs.standard.functions.Functions.escapeXml((java.lang.String) weblogic.servlet.jsp.ELHelper.evaluate( "${id}" , java.lang.String.class, pageContext , null )));
      blbytes.write(block10Bytes, block10);
      out.write(org.apache.taglibs.standard.functions.Functions.escapeXml((java.lang.String) weblogic.servlet.jsp.ELHelper.evaluate( "${id}" , java.lang.String.class, pageContext , null )));
      blbytes.write(block11Bytes, block11);
      blbytes.write(block7Bytes, block7);

      return;
    } catch (java.lang.Throwable __ee) {
      if (!(__ee instanceof javax.servlet.jsp.SkipPageException)) {
        while (out != null && out != pageOut) { out = pageContext.popBody(); }

        _releaseTags(parent_tag_and_cache0);

        pageContext.handlePageException(__ee);
      }
    }
  }
  /**
   * Creates a JSTL setBundle tag for basename framework.features.Resources, runs its start and
   * end, then releases it. A start result of EVAL_BODY_BUFFERED is rejected; other non-skip
   * results fall through to doEndTag, since the tag has no body. Returns true only when doEndTag
   * gives SKIP_PAGE, after releasing the tag chain.
   */
  private boolean renderBundle(javax.servlet.ServletRequest request, javax.servlet.ServletResponse response,
              javax.servlet.jsp.PageContext pageContext, javax.servlet.jsp.tagext.JspTag parent_tag_and_cache0,
              javax.servlet.jsp.tagext.JspTag parent) throws Throwable {
    weblogic.servlet.jsp.ByteWriter blbytes=(weblogic.servlet.jsp.ByteWriter)pageContext.getOut();
      org.apache.taglibs.standard.tag.rt.fmt.SetBundleTag bundle = null;
      int __result = javax.servlet.jsp.tagext.Tag.SKIP_BODY;
      if (bundle == null) {
        bundle = new org.apache.taglibs.standard.tag.rt.fmt.SetBundleTag();
        weblogic.servlet.jsp.DependencyInjectionHelper.inject(pageContext,bundle);
        bundle.setPageContext(pageContext);
        bundle.setParent(null);
        bundle.setBasename((java.lang.String) weblogic.jsp.internal.jsp.utils.JspRuntimeUtils.convertType( "framework.features.Resources" , java.lang.String.class));
      }
      __result = bundle.doStartTag();
      if (__result != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (__result == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_BUFFERED) {
          throw new javax.servlet.jsp.JspTagException("Since tag class org.apache.taglibs.standard.tag.rt.fmt.SetBundleTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
        }
      }
      if (bundle.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _releaseTags(bundle);
        return true;
      }
      bundle.getParent();
      bundle.release();

    return false;
  }
  /**
   * Same shape as renderBundle, for a JSTL message tag keyed portleturicontent.notsupported that
   * writes the resolved text to the current writer; true again means SKIP_PAGE.
   */
  private boolean renderMessage(javax.servlet.ServletRequest request, javax.servlet.ServletResponse response,
              javax.servlet.jsp.PageContext pageContext, javax.servlet.jsp.tagext.JspTag parent_tag_and_cache0,
              javax.servlet.jsp.tagext.JspTag parent) throws Throwable {
    weblogic.servlet.jsp.ByteWriter blbytes=(weblogic.servlet.jsp.ByteWriter)pageContext.getOut();
      org.apache.taglibs.standard.tag.rt.fmt.MessageTag message = null;
      int __result = javax.servlet.jsp.tagext.Tag.SKIP_BODY;
      if (message == null) {
        message = new org.apache.taglibs.standard.tag.rt.fmt.MessageTag();
        weblogic.servlet.jsp.DependencyInjectionHelper.inject(pageContext,message);
        message.setPageContext(pageContext);
        message.setParent(null);
        message.setKey((java.lang.String) weblogic.jsp.internal.jsp.utils.JspRuntimeUtils.convertType( "portleturicontent.notsupported" , java.lang.String.class));
      }
      // the tag has no body, so the start result is not acted on
      __result = message.doStartTag();
      if (message.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _releaseTags(message);
        return true;
      }
      message.getParent();
      message.release();

    return false;
  }
}
