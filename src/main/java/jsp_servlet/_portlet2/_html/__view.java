/*
 * Renders one HTML paragraph that names the portlet's current mode, for example "Welcome, this is
 * the view mode." in view mode. _jspService runs DefineObjects2Tag, reads the portlet objects from
 * page-context attributes, and writes two fixed UTF-8 blocks around an EL lookup of
 * renderRequest.portletMode. Tag tracking, release on failure and page-context release follow the
 * same pattern: _activeTag names the running tag, _releaseTags cleans up its parent chain, and the
 * finally block returns the page context. _isStale asks the servlet context, as a StaleChecker,
 * whether the page's resource is stale.
 */
package jsp_servlet._portlet2._html;

import com.bea.portlet.container.tags.DefineObjects2Tag;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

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
import weblogic.servlet.jsp.ELHelper;
import weblogic.servlet.jsp.ExpressionInterceptor;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

@SuppressWarnings("unchecked")
public final class __view
    extends JspBase
    implements StaleIndicator
{
	

    /**
     * Climbs from the given tag through its parents. Each tag gets preDestroy, and only classic
     * Tag instances get release, with the parent taken before release is called. Nothing happens
     * when the tag is null.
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


public boolean _isStale() {
	// The servlet context must implement StaleChecker, or the cast throws ClassCastException.
	return _staticIsStale((StaleChecker)getServletConfig().getServletContext());
}

public static boolean _staticIsStale(StaleChecker sci) {
	// Checks this page's resource path with fixed arguments and returns exactly what the checker
	// reports.
	if (sci.isResourceStale("/portlet2/html/view.jsp", 1411684757000L, "12.1.4.0", "PST8PDT"))
		return true;

	return false;
}

	/**
	 * No-op interceptor until _jspInit replaces it with the one for this servlet's config; the
	 * mode value is filtered through it.
	 */
	private ExpressionInterceptor  _jsp_expressionInterceptor = JspRuntimeUtils.getNonOperExpressionInterceptor();

  protected void _jspInit() {
    _jsp_expressionInterceptor = JspRuntimeUtils.getExpressionInterceptor( getServletConfig() );
  
  }


    /**
     * Set to false only if encoding a block fails; sent to the writer with the encoding name on
     * each request.
     */
    static private boolean _WL_ENCODED_BYTES_OK = true;
    static final private String _WL_ORIGINAL_ENCODING = "UTF-8".intern();

    /**
     * Runs while the class initializes, once per block. On failure it returns null and clears the
     * flag, and each write call still carries the string form.
     */
    static private byte[] _getBytes(String block) {
  try {
  return block.getBytes(_WL_ORIGINAL_ENCODING);
  }  catch (UnsupportedEncodingException e) {
  _WL_ENCODED_BYTES_OK = false;
  return null;
  }
  }

  static private String _wl_block0 = "\n";
    final static private byte[] _wl_block0Bytes = _getBytes(_wl_block0);


    static private String _wl_block1 = "\n\n";
    final static private byte[] _wl_block1Bytes = _getBytes(_wl_block1);


    /**
     * Output is block 0, block 1, the define-objects tag, block 2, the mode text, then block 3,
     * with no newline at the end.
     */
    static private String _wl_block2 = "\n<p class=\"portlet-font\">Welcome, this is the ";
    final static private byte[] _wl_block2Bytes = _getBytes(_wl_block2);


    static private String _wl_block3 = " mode.</p>";
    final static private byte[] _wl_block3Bytes = _getBytes(_wl_block3);

    private static JspFunctionMapper _jspx_fnmap = JspFunctionMapper.getInstance();

public void _jspService(HttpServletRequest request, HttpServletResponse response)
						throws IOException, ServletException {
    ServletConfig config = getServletConfig();
    config.getServletContext();
    PageContext pageContext;
    JspWriter out;
Object page = this;
    JspWriter _originalOut;
    JspTag _activeTag = null;

// Session use on, 8192-character buffer, autoflush on; released in the finally block.
pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response,
null, true, 8192, true);


    response.setHeader("Content-Type", "text/html; charset=UTF-8");
    out = pageContext.getOut();
    // Same object as out; fixed blocks are written as bytes through it.
    ByteWriter _bw = (ByteWriter) out;
    _bw.setInitCharacterEncoding(
    _WL_ORIGINAL_ENCODING, _WL_ENCODED_BYTES_OK); 
    
    _originalOut = out;


    // Ensures an HTTP session exists before any output.
    request.getSession(true);

    try
	{
	    response.setContentType("text/html; charset=UTF-8");
	    _bw.write(_wl_block0Bytes, _wl_block0);
                        _bw.write(_wl_block1Bytes, _wl_block1);
{
  // A top-level DefineObjects2Tag, created, injected and given the page context with no parent.
  DefineObjects2Tag
    __tag0 = null;
  int
    __result__tag0 = Tag.SKIP_BODY;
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
 
  // Marked active before doStartTag so the catch block can release it if doStartTag throws.
  _activeTag = __tag0;
  __result__tag0 = __tag0.doStartTag();

    actionRequest = (ActionRequest)
     pageContext.findAttribute("actionRequest");
    actionResponse = (ActionResponse)
     pageContext.findAttribute("actionResponse");
    eventRequest = (EventRequest)
     pageContext.findAttribute("eventRequest");
    eventResponse = (EventResponse)
     pageContext.findAttribute("eventResponse");
    renderRequest = (RenderRequest)
     pageContext.findAttribute("renderRequest");
    renderResponse = (RenderResponse)
     pageContext.findAttribute("renderResponse");
    resourceRequest = (ResourceRequest)
     pageContext.findAttribute("resourceRequest");
    resourceResponse = (ResourceResponse)
     pageContext.findAttribute("resourceResponse");

    portletConfig = (PortletConfig)
     pageContext.findAttribute("portletConfig");
    portletSession = (PortletSession)
     pageContext.findAttribute("portletSession");
    portletSessionScope = (Map)
     pageContext.findAttribute("portletSessionScope");
    portletPreferences = (PortletPreferences)
     pageContext.findAttribute("portletPreferences");
    portletPreferencesValues = (Map)
     pageContext.findAttribute("portletPreferencesValues");
 
  // Re-read only when doStartTag requests body evaluation.
  if ( __result__tag0 != Tag.SKIP_BODY)
  {
  
    actionRequest = (ActionRequest)
     pageContext.findAttribute("actionRequest");
    actionResponse = (ActionResponse)
     pageContext.findAttribute("actionResponse");
    eventRequest = (EventRequest)
     pageContext.findAttribute("eventRequest");
    eventResponse = (EventResponse)
     pageContext.findAttribute("eventResponse");
    renderRequest = (RenderRequest)
     pageContext.findAttribute("renderRequest");
    renderResponse = (RenderResponse)
     pageContext.findAttribute("renderResponse");
    resourceRequest = (ResourceRequest)
     pageContext.findAttribute("resourceRequest");
    resourceResponse = (ResourceResponse)
     pageContext.findAttribute("resourceResponse");

    portletConfig = (PortletConfig)
     pageContext.findAttribute("portletConfig");
    portletSession = (PortletSession)
     pageContext.findAttribute("portletSession");
    portletSessionScope = (Map)
     pageContext.findAttribute("portletSessionScope");
    portletPreferences = (PortletPreferences)
     pageContext.findAttribute("portletPreferences");
    portletPreferencesValues = (Map)
     pageContext.findAttribute("portletPreferencesValues");
 
  }
  // SKIP_PAGE releases the tag chain and returns before the welcome text; the page context is
  // still released in the finally block.
  if (__tag0.doEndTag() == Tag.SKIP_PAGE)
  {
    _activeTag = null;
    _releaseTags(pageContext, __tag0);
    return;
  }
  // Resets the active tag to the parent, which is null here, then cleans up the tag.
  _activeTag = __tag0.getParent();
  DependencyInjectionHelper.preDestroy(pageContext, __tag0);
  __tag0.release();

    actionRequest = (ActionRequest)
     pageContext.findAttribute("actionRequest");
    actionResponse = (ActionResponse)
     pageContext.findAttribute("actionResponse");
    eventRequest = (EventRequest)
     pageContext.findAttribute("eventRequest");
    eventResponse = (EventResponse)
     pageContext.findAttribute("eventResponse");
    renderRequest = (RenderRequest)
     pageContext.findAttribute("renderRequest");
    renderResponse = (RenderResponse)
     pageContext.findAttribute("renderResponse");
    resourceRequest = (ResourceRequest)
     pageContext.findAttribute("resourceRequest");
    resourceResponse = (ResourceResponse)
     pageContext.findAttribute("resourceResponse");

    portletConfig = (PortletConfig)
     pageContext.findAttribute("portletConfig");
    portletSession = (PortletSession)
     pageContext.findAttribute("portletSession");
    portletSessionScope = (Map)
     pageContext.findAttribute("portletSessionScope");
    portletPreferences = (PortletPreferences)
     pageContext.findAttribute("portletPreferences");
    portletPreferencesValues = (Map)
     pageContext.findAttribute("portletPreferencesValues");
 
}
                        _bw.write(_wl_block2Bytes, _wl_block2);
{
                        // The EL expression finds renderRequest through its own attribute lookup
                        // in the page context, not through the local variable, and asks for a
                        // String. The portlet mode's text, such as view or edit, is filtered with
                        // the EL interceptor type and written through out.
                        out.write( _jsp_expressionInterceptor.intercept( ((java.lang.String) ELHelper.evaluate("${renderRequest.portletMode}",java.lang.String.class,pageContext, null)), pageContext, ExpressionInterceptor.Type.EL) );
                }
                        _bw.write(_wl_block3Bytes, _wl_block3);

	}
	catch( Throwable __ee)
	{
    		// A SkipPageException ends output quietly; the finally block still runs.
    		if (__ee instanceof SkipPageException) return;

    		// Unwinds nested body writers back to the page's original writer.
    		while (out != null && out != _originalOut)
    		{
      		out = pageContext.popBody();
    	}
    	// Releases the tag active at the failure and its parents, then passes the error to the
    	// page context.
    	_releaseTags(pageContext, _activeTag);
    	pageContext.handlePageException(__ee);
 	}
   	finally
   	{
		// Runs on every exit from the try block, including the SKIP_PAGE return.
		JspFactory.getDefaultFactory().releasePageContext(pageContext);
	}
}
}
