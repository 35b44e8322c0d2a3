/*
 * Renders an HTML fragment that describes a portlet failure from request attributes naming the
 * failing source URI and the throwable. _jspService writes fixed markup blocks, held as ISO-8859-1
 * bytes, and between them writes dynamic text that _escapeHtml and _stackTraceText have
 * HTML-escaped. The byte arrays and the encoding flag are static state, filled once when the class
 * initializes and handed to the container's byte writer on every request.
 */
package jsp_servlet._framework._features;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.SimpleTag;
import javax.servlet.jsp.tagext.Tag;

import weblogic.servlet.jsp.JspBase;

/**
 * This class is generated from the /framework/features/error.jsp
 */
public final class __error extends JspBase implements  weblogic.servlet.jsp.StaleIndicator {

  // Releases the given tag and every enclosing tag up to the top
  static private void _releaseTags(JspTag t) {
    // Reads each Tag's parent before releasing it, so the walk goes on even after the tag resets
    // its own state.
    Object current = t;
    while (current != null) {
      if (current instanceof Tag) {
        Tag tag = (Tag) current;
        current = tag.getParent();
        // Release failures are ignored so the rest of the chain is still released.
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
    return _staticIsStale((weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext());
  }

  // Encodes text so that it shows as plain text inside HTML
  static private String _escapeHtml(String s) {
    // Replaces the five characters that matter in HTML text and attributes with entities and
    // copies every other character; for example a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. An
    // empty string returns empty; a null argument fails on length, so callers pass non-null text.
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  // Renders the stack trace of the given throwable as HTML-encoded text
  static private String _stackTraceText(Throwable t) {
    // The flush moves the PrintWriter's buffered output into the StringWriter before it is read;
    // escaping then keeps angle brackets in exception messages from breaking the surrounding pre
    // element.
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    t.printStackTrace(pw);
    pw.flush();
    return _escapeHtml(sw.toString());
  }

  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    if (checker.isResourceStale("/framework/features/error.jsp", 1225488052828l, "10.0.2.0", "America/New_York")) return true;
    return false;
  }


  /**
   * Declared before the byte arrays because static fields initialize in textual order; a later
   * declaration would reset a false set by _getBytes back to true.
   */
  static private boolean _WL_ENCODED_BYTES_OK = true;
  static private final String _WL_ORIGINAL_ENCODING = "ISO-8859-1".intern();

  static private byte[] _getBytes(String s) {
    try {
      return s.getBytes(_WL_ORIGINAL_ENCODING);
    }
    catch (java.io.UnsupportedEncodingException use) {
      _WL_ENCODED_BYTES_OK = false;
      return null;
    }
  }

  static private final String _wl_block0 ="\r\n<!--Error-->\r\nError opening ";
  static private final byte _wl_block0Bytes[] = _getBytes(_wl_block0);

  
  static private final String _wl_block1 =".";
  static private final byte _wl_block1Bytes[] = _getBytes(_wl_block1);

  
  static private final String _wl_block2 ="\r\n<br />\r\nThe source of this error is:\r\n<pre>";
  static private final byte _wl_block2Bytes[] = _getBytes(_wl_block2);

  
  static private final String _wl_block3 ="</pre>\r\nCaused by:\r\n<pre>";
  static private final byte _wl_block3Bytes[] = _getBytes(_wl_block3);

  
  static private final String _wl_block4 ="</pre>\r\n<!--/Error-->\r\n";
  static private final byte _wl_block4Bytes[] = _getBytes(_wl_block4);



  static private weblogic.jsp.internal.jsp.JspFunctionMapper _jspx_fnmap = weblogic.jsp.internal.jsp.JspFunctionMapper.getInstance();

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    javax.servlet.ServletContext application = getServletConfig().getServletContext();
    javax.servlet.jsp.tagext.JspTag __jsp_tag_cache = null;
    __error page = this;
    javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, false, 8192, true);
    response.setHeader("Content-Type", "text/html");

    JspWriter out = pageContext.getOut();
    weblogic.servlet.jsp.ByteWriter _bw_out = (weblogic.servlet.jsp.ByteWriter) out;
    // Tells the writer which encoding the static blocks use and whether all of them were encoded.
    _bw_out.setInitCharacterEncoding(_WL_ORIGINAL_ENCODING, _WL_ENCODED_BYTES_OK);

    JspWriter _jspx_out = out;

    try {
      

Throwable err = (Throwable) request.getAttribute("portlet.error.cause");
String _error = (String) request.getAttribute("portlet.error.message");
String _source = (String) request.getAttribute("portlet.error.source.uri");

// Without a source URI the whole "Error opening ..." sentence is left out, but the pre section is
// always written; it stays empty when there is no throwable.
if(_source != null) {
  _bw_out.write(_wl_block0Bytes, _wl_block0);
  out.print( _escapeHtml(String.valueOf(_source)));
  _bw_out.write(_wl_block1Bytes, _wl_block1);
}
_bw_out.write(_wl_block2Bytes, _wl_block2);
if(err!=null) {
  out.print(_stackTraceText(err));
}
Throwable cause = null;
// Only a ServletException is searched: its root cause first, then the standard cause if no root
// cause was set. Any other throwable, or a null err, leaves cause null and leaves out the Caused
// by section.
if(err instanceof ServletException) {
  cause = ((ServletException)err).getRootCause();
  if(cause == null) cause = err.getCause();
}
if(cause!=null) {
  _bw_out.write(_wl_block3Bytes, _wl_block3);
  out.print(_stackTraceText(cause));
}
_bw_out.write(_wl_block4Bytes, _wl_block4);
    } catch( Throwable t ) {

      // A SkipPageException ends the page quietly. Anything else first unwinds pushed body writers
      // back to the page writer and releases tags (the cache stays null here, so no tag is
      // released), then hands the throwable to the page context.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
          // resetting out to original one in case it was reset in the page
          while (out != null && out != _jspx_out) {
            out = pageContext.popBody();
          }
          __error._releaseTags(__jsp_tag_cache);
          pageContext.handlePageException( t );
      }
    }
  }
}
