/*
 * Renders an HTML error page for a failed portlet from the request attributes portlet.error.cause
 * and portlet.error.message and the title in the portlet presentation context. It prints the
 * title, then the cause's stack trace inside a pre element, and, when the cause is a
 * ServletException with a root or plain cause, that nested trace under a Caused by heading.
 * SkipPageException is swallowed; any other throwable unwinds the writer stack and goes to the
 * page-exception handler.
 */
package jsp_servlet._framework._features;

import com.bea.netuix.servlets.controls.portlet.PortletPresentationContext;
import com.bea.wsrp.faults.TransportException;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspWriter;

import weblogic.jsp.internal.jsp.JspFunctionMapper;

public final class __proxyportleterror extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


  /**
   * Walks the parent chain releasing each classic Tag and ignoring release errors; SimpleTag
   * instances are only stepped past, and null does nothing.
   */
  private static void _releaseTags(javax.servlet.jsp.tagext.JspTag t) {
    while (t != null) {
      if (t instanceof javax.servlet.jsp.tagext.Tag) {
        javax.servlet.jsp.tagext.Tag tag = (javax.servlet.jsp.tagext.Tag) t;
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
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    if (checker.isResourceStale("/framework/features/proxyportleterror.jsp",1225488052875L,"10.0.2.0","America/New_York")) {
      return true;
    }
    return false;
  }

  /**
   * Cleared only if ISO-8859-1 is unavailable, and handed to the writer with the encoding in
   * _jspService.
   */
  private static boolean encodedBytesOk=true;
  private static final String originalEncoding="ISO-8859-1".intern();
  private static byte[] _getBytes(String str) {
    byte[] b=null;
    try {
      b = str.getBytes(originalEncoding);
    } catch (java.io.UnsupportedEncodingException e) {
      encodedBytesOk=false;
    }
    return b;
  }
  private static final String block0 = "\r\n";
  private static final byte[] block0Bytes  = _getBytes("\r\n");
  private static final String block1 = "\r\n\r\n";
  private static final byte[] block1Bytes  = _getBytes("\r\n\r\n");
  private static final String block2 = "\r\n<p>Error invoking portlet &quot;";
  private static final byte[] block2Bytes  = _getBytes("\r\n<p>Error invoking portlet &quot;");
  private static final String block3 = "&quot;</p>\r\n<br />\r\nThe source of this error is:\r\n<pre>";
  private static final byte[] block3Bytes  = _getBytes("&quot;</p>\r\n<br />\r\nThe source of this error is:\r\n<pre>");
  private static final String block4 = "</pre>\r\nCaused by:\r\n<pre>";
  private static final byte[] block4Bytes  = _getBytes("</pre>\r\nCaused by:\r\n<pre>");
  private static final String block5 = "</pre>\r\n";
  private static final byte[] block5Bytes  = _getBytes("</pre>\r\n");
  private static JspFunctionMapper functionMapper = JspFunctionMapper.getInstance();


  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
    throws java.io.IOException, javax.servlet.ServletException {
    javax.servlet.jsp.JspFactory factory0 = null;
    factory0 = javax.servlet.jsp.JspFactory.getDefaultFactory();
    javax.servlet.ServletConfig config = getServletConfig();
    javax.servlet.ServletContext application = config.getServletContext();
    javax.servlet.jsp.tagext.JspTag parent_tag_and_cache0 = null;
    javax.servlet.jsp.PageContext pageContext = factory0.getPageContext(this, request, response, null, false, 8192, true);

    response.setHeader("Content-Type", "text/html");

    JspWriter out = pageContext.getOut();
    weblogic.servlet.jsp.ByteWriter blbytes=(weblogic.servlet.jsp.ByteWriter)out;
    blbytes.setInitCharacterEncoding(originalEncoding, encodedBytesOk);

    JspWriter pageOut = out;
    try {
      // Four single line breaks, then a double one, are the whitespace preceding the markup.
      blbytes.write(block0Bytes, block0);
      blbytes.write(block0Bytes, block0);
      blbytes.write(block0Bytes, block0);
      blbytes.write(block0Bytes, block0);
      blbytes.write(block1Bytes, block1);


					Throwable cause = (Throwable) request.getAttribute("portlet.error.cause");
					String message = (String) request.getAttribute("portlet.error.message");

      PortletPresentationContext pCtx = PortletPresentationContext.getPortletPresentationContext(request);

      blbytes.write(block2Bytes, block2);
      // String.valueOf turns a null title into the text null.
      out.print(String.valueOf( pCtx.getTitle() ));
      blbytes.write(block3Bytes, block3);


		// write the root of the problem to the output if we have it
		if (cause != null) {
			// A TransportException with a detail trace string is printed from that string, not
			// from its own stack; any other cause prints its own stack trace. Both paths turn <
			// and > into entities so the trace shows literally inside the pre element.
			if(cause instanceof TransportException &&
				((TransportException)cause).getDetailStackTrace() != null){
				out.println(((TransportException)cause).getDetailStackTrace().replace("<","&lt;").replace(">","&gt;"));        
			}
			else {
				StringWriter stringWriter = new StringWriter(1024);
				cause.printStackTrace(new PrintWriter(stringWriter));
				out.println(stringWriter.toString().replace("<","&lt;").replace(">","&gt;"));
			}
		}
		
		// check to see if there's a nested cause for this error that is probably the real error
		Throwable nestedCause = null;
		// Only a ServletException is examined: getRootCause is preferred, and getCause is the
		// fallback when that is null. Any other cause type, or a null cause, writes no Caused by
		// section.
		if (cause instanceof ServletException) {
			nestedCause = ((ServletException)cause).getRootCause();
			
			if (nestedCause == null) {
				nestedCause = cause.getCause();
			}
		}

		if (nestedCause != null) {
			blbytes.write(block4Bytes, block4);
			StringWriter stringWriter = new StringWriter(1024);
			nestedCause.printStackTrace(new PrintWriter(stringWriter));
			out.println(stringWriter.toString().replace("<","&lt;").replace(">","&gt;"));
		}

      // Closes whichever pre is open: the first when there is no nested cause, the second when
      // there is.
      blbytes.write(block5Bytes, block5);

      return;
    } catch (java.lang.Throwable __ee) {
      if (!(__ee instanceof javax.servlet.jsp.SkipPageException)) {
        while (out != null && out != pageOut) { out = pageContext.popBody(); }

        _releaseTags(parent_tag_and_cache0);

        pageContext.handlePageException(__ee);
      }
    }
  }
}
