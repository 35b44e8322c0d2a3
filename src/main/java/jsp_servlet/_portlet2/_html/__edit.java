/*
 * Renders a portlet's HTML edit form. Fixed markup pieces are written as UTF-8 byte arrays, with
 * dynamic values printed between them. _jspService first runs DefineObjects2Tag and then reads the
 * portlet objects from page-context attributes. It takes preferences from renderRequest and labels
 * from portletConfig's resource bundle for the request locale, and gets the form's action URL from
 * ActionURL2Tag in _jsp__tag1. The running tag is tracked in _activeTag so a failure can release
 * it and its parents through _releaseTags, and the finally block returns the page context to the
 * factory on every exit from the try block.
 */
package jsp_servlet._portlet2._html;

import com.bea.portlet.container.tags.ActionURL2Tag;
import com.bea.portlet.container.tags.DefineObjects2Tag;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.ResourceBundle;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.EventRequest;
import javax.portlet.EventResponse;
import javax.portlet.PortletConfig;
import javax.portlet.PortletPreferences;
import javax.portlet.PortletSession;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.ResourceRequest;
import javax.portlet.ResourceResponse;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.SimpleTag;
import javax.servlet.jsp.tagext.Tag;

import weblogic.jsp.internal.jsp.JspFunctionMapper;
import weblogic.jsp.internal.jsp.utils.JspRuntimeUtils;
import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.DependencyInjectionHelper;
import weblogic.servlet.jsp.ExpressionInterceptor;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

@SuppressWarnings("unchecked")
public final class __edit
  extends JspBase
  implements StaleIndicator
{
	
  /**
   * Walks from the given tag up its parent chain, calling preDestroy on each tag and release on
   * classic Tag instances. SimpleTag instances only get preDestroy. The parent is read before
   * release is called. A null tag does nothing. It is called with the tag that ended the page on
   * SKIP_PAGE, or with whichever tag was active when an exception occurred.
   */
  private static void _releaseTags(PageContext pageContext, JspTag _tag_) {
		while (_tag_ != null) {
			DependencyInjectionHelper.preDestroy(pageContext, _tag_);
			if (_tag_ instanceof Tag) {
				Tag tmp = (Tag) _tag_;
				_tag_ = tmp.getParent();
				try {
					tmp.release();
				} catch (Exception e) {
					// release failures are ignored so the remaining tags still get released
				}
			} else {
				_tag_ = ((SimpleTag) _tag_).getParent();
			}
		}
  }


  /**
   * Casts the servlet context to StaleChecker, so a context that does not implement it throws
   * ClassCastException here.
   */
  public boolean _isStale() {
     	  	return _staticIsStale((StaleChecker)getServletConfig().getServletContext());
     	  }

  public static boolean _staticIsStale(StaleChecker sci) {
     	    // Returns the checker's answer for this page's resource path with the fixed arguments
     	    // shown; the if and return pair gives the same result as returning the call directly.
     	    if (sci.isResourceStale("/portlet2/html/edit.jsp", 1411684757000L, "12.1.4.0", "PST8PDT")) return true;
     	    return false;

     	  }

  /**
   * Holds a no-op interceptor until _jspInit swaps in the one obtained for this servlet's config;
   * every dynamic value below passes through it before printing.
   */
  private ExpressionInterceptor  _jsp_expressionInterceptor = JspRuntimeUtils.getNonOperExpressionInterceptor();

  protected void _jspInit() {
    _jsp_expressionInterceptor = JspRuntimeUtils.getExpressionInterceptor( getServletConfig() );
            }

  /**
   * Cleared by _getBytes if UTF-8 encoding fails, and handed with the encoding name to the writer
   * on every request.
   */
  static private boolean _WL_ENCODED_BYTES_OK = true;
  static final private String _WL_ORIGINAL_ENCODING = "UTF-8".intern();

  /**
   * Encodes a markup block once, when the class loads. On UnsupportedEncodingException it returns
   * null and clears _WL_ENCODED_BYTES_OK. Each write call passes the byte array together with its
   * string.
   */
  static private byte[] _getBytes(String block) {
    try
    {
      return block.getBytes(_WL_ORIGINAL_ENCODING);
    }
    catch (UnsupportedEncodingException e)
    {
      _WL_ENCODED_BYTES_OK = false;
      return null;
    }
  }

  /**
   * HTML-escapes the five characters that could end or break a quoted attribute. For example,
   * a"b<c becomes a&quot;b&lt;c. A null value throws NullPointerException.
   */
  private static String _escapeAttribute(String value) {
    // Starts at the input length, since escaping only lengthens the text.
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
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

  /**
   * Output order: 0, 1, define-objects tag, 0, 2, action URL, 3, label, 4, input name, 5, input
   * value, 6, OK name, 7, OK label, 8, Apply name, 7, Apply label, 9. Block 7 closes a button name
   * and opens its value, so it is written once for each of the two buttons.
   */
  static private String _wl_block0 = "\n";
  final static private byte[] _wl_block0Bytes = _getBytes(_wl_block0);
  static private String _wl_block1 = "\n\n";
  final static private byte[] _wl_block1Bytes = _getBytes(_wl_block1);
  static private String _wl_block2 = "\n\n<form action=\"";
  final static private byte[] _wl_block2Bytes = _getBytes(_wl_block2);
  static private String _wl_block3 = "\" method=\"POST\">\n  <table border=\"0\">\n    <tr>\n      <td width=\"20%\">\n        <p class=\"portlet-form-field\" align=\"right\">\n          ";
  final static private byte[] _wl_block3Bytes = _getBytes(_wl_block3);
  static private String _wl_block4 = "\n        </p>\n      </td>\n      <td width=\"80%\">\n        <input class=\"portlet-form-input-field\"\n               type=\"TEXT\"\n               name=\"";
  final static private byte[] _wl_block4Bytes = _getBytes(_wl_block4);
  static private String _wl_block5 = "\"\n               value=\"";
  final static private byte[] _wl_block5Bytes = _getBytes(_wl_block5);
  static private String _wl_block6 = "\"\n               size=\"20\">\n      </td>\n    </tr>\n    <tr>\n      <td colspan=\"2\" align=\"center\">\n        <input class=\"portlet-form-button\" type=\"submit\"\n                                             name=\"";
  final static private byte[] _wl_block6Bytes = _getBytes(_wl_block6);
  static private String _wl_block7 = "\"\n                                             value=\"";
  final static private byte[] _wl_block7Bytes = _getBytes(_wl_block7);
  static private String _wl_block8 = "\">\n        <input class=\"portlet-form-button\" type=\"submit\"\n                                             name=\"";
  final static private byte[] _wl_block8Bytes = _getBytes(_wl_block8);
  static private String _wl_block9 = "\">\n      </td>\n    </tr>\n  </table>\n</form>\n";
  final static private byte[] _wl_block9Bytes = _getBytes(_wl_block9);

  private static JspFunctionMapper _jspx_fnmap = JspFunctionMapper.getInstance();

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    config.getServletContext();
    PageContext pageContext;
    JspWriter out;
    Object page = this;
    JspWriter _originalOut;
    JspTag _activeTag = null;

    // Gets the page context with session use on, an 8192-character buffer and autoflush on; the
    // finally block releases it.
    pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);

    response.setHeader("Content-Type", "text/html; charset=UTF-8");
    out = pageContext.getOut();
    // The cast needs the container's writer to be a ByteWriter. _bw and out are the same object
    // here: fixed blocks go through _bw and dynamic values go through out.
    ByteWriter _bw = (ByteWriter) out;
    _bw.setInitCharacterEncoding(_WL_ORIGINAL_ENCODING, _WL_ENCODED_BYTES_OK);
    _originalOut = out;

    // Creates the HTTP session if the request has none.
    request.getSession(true);

    try
    {
      response.setContentType("text/html; charset=UTF-8");
      _bw.write(_wl_block0Bytes, _wl_block0);
      _bw.write(_wl_block1Bytes, _wl_block1);
        // DefineObjects2Tag runs as a top-level tag. The lookups that follow read the portlet
        // objects from page-context attributes after doStartTag, again if the body is evaluated,
        // and again after release.
        DefineObjects2Tag __tag0 = null;
        int __result__tag0 = Tag.SKIP_BODY;
        if ( __tag0 == null ) {
        __tag0 = new DefineObjects2Tag();
        DependencyInjectionHelper.inject(pageContext,__tag0);
        }
        __tag0.setPageContext(pageContext);
        __tag0.setParent(null);
        ActionRequest actionRequest = null;
        ActionResponse actionResponse = null;
        EventRequest eventRequest = null;
        EventResponse eventResponse = null;
        RenderRequest renderRequest = null;
        RenderResponse renderResponse = null;
        ResourceRequest resourceRequest = null;
        ResourceResponse resourceResponse = null;
        PortletConfig portletConfig = null;
        PortletSession portletSession = null;
        Map portletSessionScope = null;
        PortletPreferences portletPreferences = null;
        Map portletPreferencesValues = null;
        // The tag is marked active before doStartTag, so an exception from doStartTag makes the
        // catch block release it.
        _activeTag = __tag0;
        __result__tag0 = __tag0.doStartTag();
        actionRequest = (ActionRequest) pageContext.findAttribute("actionRequest");
        actionResponse = (ActionResponse) pageContext.findAttribute("actionResponse");
        eventRequest = (EventRequest) pageContext.findAttribute("eventRequest");
        eventResponse = (EventResponse) pageContext.findAttribute("eventResponse");
        renderRequest = (RenderRequest) pageContext.findAttribute("renderRequest");
        renderResponse = (RenderResponse) pageContext.findAttribute("renderResponse");
        resourceRequest = (ResourceRequest) pageContext.findAttribute("resourceRequest");
        resourceResponse = (ResourceResponse) pageContext.findAttribute("resourceResponse");
        portletConfig = (PortletConfig) pageContext.findAttribute("portletConfig");
        portletSession = (PortletSession) pageContext.findAttribute("portletSession");
        portletSessionScope = (Map) pageContext.findAttribute("portletSessionScope");
        portletPreferences = (PortletPreferences) pageContext.findAttribute("portletPreferences");
        portletPreferencesValues = (Map) pageContext.findAttribute("portletPreferencesValues");
        // These lookups repeat only when doStartTag asks for the body to be evaluated.
        if ( __result__tag0 != Tag.SKIP_BODY) {
          actionRequest = (ActionRequest) pageContext.findAttribute("actionRequest");
          actionResponse = (ActionResponse) pageContext.findAttribute("actionResponse");
          eventRequest = (EventRequest) pageContext.findAttribute("eventRequest");
          eventResponse = (EventResponse) pageContext.findAttribute("eventResponse");
          renderRequest = (RenderRequest) pageContext.findAttribute("renderRequest");
          renderResponse = (RenderResponse) pageContext.findAttribute("renderResponse");
          resourceRequest = (ResourceRequest) pageContext.findAttribute("resourceRequest");
          resourceResponse = (ResourceResponse) pageContext.findAttribute("resourceResponse");
          portletConfig = (PortletConfig) pageContext.findAttribute("portletConfig");
          portletSession = (PortletSession) pageContext.findAttribute("portletSession");
          portletSessionScope = (Map) pageContext.findAttribute("portletSessionScope");
          portletPreferences = (PortletPreferences) pageContext.findAttribute("portletPreferences");
          portletPreferencesValues = (Map) pageContext.findAttribute("portletPreferencesValues");
        }
        // On SKIP_PAGE the tag chain is released and nothing more is written; the finally block
        // still releases the page context.
        if (__tag0.doEndTag() == Tag.SKIP_PAGE)
        {
          _activeTag = null;
          _releaseTags(pageContext, __tag0);
          return;
        }
        // On the normal path the active tag goes back to the parent, which is null here, before
        // the tag is cleaned up.
        _activeTag = __tag0.getParent();
        DependencyInjectionHelper.preDestroy(pageContext, __tag0);
        __tag0.release();
        actionRequest = (ActionRequest) pageContext.findAttribute("actionRequest");
        actionResponse = (ActionResponse) pageContext.findAttribute("actionResponse");
        eventRequest = (EventRequest) pageContext.findAttribute("eventRequest");
        eventResponse = (EventResponse) pageContext.findAttribute("eventResponse");
        renderRequest = (RenderRequest) pageContext.findAttribute("renderRequest");
        renderResponse = (RenderResponse) pageContext.findAttribute("renderResponse");
        resourceRequest = (ResourceRequest) pageContext.findAttribute("resourceRequest");
        resourceResponse = (ResourceResponse) pageContext.findAttribute("resourceResponse");
        portletConfig = (PortletConfig) pageContext.findAttribute("portletConfig");
        portletSession = (PortletSession) pageContext.findAttribute("portletSession");
        portletSessionScope = (Map) pageContext.findAttribute("portletSessionScope");
        portletPreferences = (PortletPreferences) pageContext.findAttribute("portletPreferences");
        portletPreferencesValues = (Map) pageContext.findAttribute("portletPreferencesValues");
      _bw.write(_wl_block0Bytes, _wl_block0);
      // Depends on the renderRequest and portletConfig lookups above. A missing attribute leaves
      // the variable null, and the NullPointerException goes to the catch block.
      PortletPreferences prefs = renderRequest.getPreferences();
      // Every label below comes from this locale's bundle. An absent key makes getString throw
      // MissingResourceException, which is handled like any other error.
      ResourceBundle res = portletConfig.getResourceBundle(renderRequest.getLocale());
      _bw.write(_wl_block2Bytes, _wl_block2);
      // Writes the form's action URL. A true result means ActionURL2Tag returned SKIP_PAGE, so the
      // page stops after the text written so far.
      if (_jsp__tag1(request, response, pageContext, _activeTag, null))
        return;
      _bw.write(_wl_block3Bytes, _wl_block3);
      out.print( _jsp_expressionInterceptor.intercept( String.valueOf(  res.getString("javax.portlet.preference.name.portletTitle") ) , pageContext, ExpressionInterceptor.Type.Scripting ) );
      _bw.write(_wl_block4Bytes, _wl_block4);
      // The input name is the literal preference key portletTitle, the same key read for the
      // input's value below.
      out.print( _jsp_expressionInterceptor.intercept( String.valueOf( "portletTitle" ) , pageContext, ExpressionInterceptor.Type.Scripting ) );
      _bw.write(_wl_block5Bytes, _wl_block5);
      // The stored title, falling back to the bundle's javax.portlet.title, is free text placed
      // inside value="...", so it is escaped. For example, Sales & "Ops" becomes Sales &amp;
      // &quot;Ops&quot;.
      out.print( _jsp_expressionInterceptor.intercept( _escapeAttribute( String.valueOf( prefs.getValue("portletTitle",res.getString("javax.portlet.title")) ) ) , pageContext, ExpressionInterceptor.Type.Scripting ) );
      _bw.write(_wl_block6Bytes, _wl_block6);
      // The OK and Apply buttons share one markup pattern and differ only in name (ok_action,
      // apply_action) and bundle label (oklabel, applylabel).
      out.print( _jsp_expressionInterceptor.intercept( String.valueOf( "ok_action" ) , pageContext, ExpressionInterceptor.Type.Scripting ) );
      _bw.write(_wl_block7Bytes, _wl_block7);
      out.print( _jsp_expressionInterceptor.intercept( String.valueOf( res.getString("oklabel") ) , pageContext, ExpressionInterceptor.Type.Scripting ) );
      _bw.write(_wl_block8Bytes, _wl_block8);
      out.print( _jsp_expressionInterceptor.intercept( String.valueOf( "apply_action" ) , pageContext, ExpressionInterceptor.Type.Scripting ) );
      _bw.write(_wl_block7Bytes, _wl_block7);
      out.print( _jsp_expressionInterceptor.intercept( String.valueOf( res.getString("applylabel") ) , pageContext, ExpressionInterceptor.Type.Scripting ) );
      _bw.write(_wl_block9Bytes, _wl_block9);

    }
    catch( Throwable __ee)
    {
      // SkipPageException ends the page without error handling; the finally block still runs.
      if (__ee instanceof SkipPageException) return;
      // Pops any nested body writers until out is the page's original writer again.
      while (out != null && out != _originalOut)
      {
        out = pageContext.popBody();
      }
      // Releases the tag active at the failure and its ancestors, then hands the error to the page
      // context.
      _releaseTags(pageContext, _activeTag);
      pageContext.handlePageException(__ee);
    }
    finally
    {
      JspFactory.getDefaultFactory().releasePageContext(pageContext);
    }
  }
  /**
   * Runs ActionURL2Tag under the caller's page context with the given parent, so its output lands
   * inside the form's action attribute. It returns true only when doEndTag returns SKIP_PAGE,
   * after releasing the tag chain. Otherwise it runs preDestroy and release on the tag and returns
   * false. The tag body is never written.
   */
  private boolean _jsp__tag1(ServletRequest request, ServletResponse response, PageContext pageContext, JspTag activeTag, JspTag parent)
    throws Throwable
  {
    JspTag _activeTag = activeTag;
    JspWriter out = pageContext.getOut();
    ByteWriter _bw = (ByteWriter) out;
    {
      ActionURL2Tag __tag1 = null;
      int __result__tag1 = Tag.SKIP_BODY;
      if ( __tag1 == null ) {
      __tag1 = new ActionURL2Tag();
      DependencyInjectionHelper.inject(pageContext,__tag1);
      }
      __tag1.setPageContext(pageContext);
      // The runtime helper sets the classic parent; the caller passes null, making this a
      // top-level tag.
      JspRuntimeUtils.setParentForClassicTag(__tag1, parent);
      _activeTag = __tag1;
      __result__tag1 = __tag1.doStartTag();
      if (__tag1.doEndTag() == Tag.SKIP_PAGE)
      {
        _activeTag = null;
        _releaseTags(pageContext, __tag1);
        return true;
      }
      _activeTag = __tag1.getParent();
      DependencyInjectionHelper.preDestroy(pageContext, __tag1);
      __tag1.release();
    }
    return false;
  }
}
