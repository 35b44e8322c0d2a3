/*
 * Handles the response side of a portlet action. Redirect calls are checked and then only recorded
 * as a redirect URL on the container action response, while cookie and header calls go straight to
 * the HTTP response wrapper. The one-argument redirect is refused once a window state, portlet
 * mode or render parameter has been set. The two-argument form instead builds a render URL
 * carrying those settings and adds it to the target's query string.
 */
package com.bea.portlet.container;

import com.bea.netuix.util.PortletParameters;
import com.bea.p13n.util.debug.Debug;
import com.bea.portlet.context.ContainerActionResponse;
import com.bea.portlet.context.ContainerRequest;
import com.bea.portlet.ext.WindowActionResponse;

import java.io.IOException;

import javax.servlet.http.Cookie;

/**
 * Implementation of ActionReponse.
 * 
 */
public class ActionResponseImpl extends StateAwareResponseImpl implements WindowActionResponse {

	private final static Debug debug = Debug.getInstance(ActionResponseImpl.class);


	/**
	 * Constructor
	 * @param containerRequest
	 * @param containerActionResponse
	 * @param portletStub
	 * @param httpRequest
	 * @param httpResponse
	 */
	protected ActionResponseImpl(ContainerRequest containerRequest, ContainerActionResponse containerActionResponse, PortletStub portletStub, HttpServletRequestImpl httpRequest, HttpServletResponseImpl httpResponse) {
		super(containerRequest, containerActionResponse, portletStub, httpRequest, httpResponse);
	}

	
	/**
	 * Nothing is sent here; the checked location is only stored through setRedirectUrl.
	 */
	public void sendRedirect(String location) throws IOException {
		
		if( containerActionResponse.getWindowState()!=null ) {
			throw new IllegalStateException(formatter.canNotSendRedirectAfterSetWindowState());
		}
		if( containerActionResponse.getPortletMode()!=null ) {
			throw new IllegalStateException(formatter.canNotSendRedirectAfterSetPortletMode());
		}
		// A size above zero means at least one render parameter was already set during this
		// action.
		if( containerActionResponse.getRenderParameters().getSize()>0 ) {
			throw new IllegalStateException(formatter.canNotSendRedirectAfterSettingRenderParameters());
		}

		// Only absolute URLs or paths starting with '/' pass; a relative path such as 'page.jsp'
		// is rejected.
		if( ! isAbsoluteURL(location) && ! location.startsWith("/") ) {
			throw new IllegalArgumentException(formatter.invalidSendRedirectURL(location));
		}

		containerActionResponse.setRedirectUrl(location);
	}

	
	public void sendRedirect(String location, String renderUrlParamName) throws IOException {
	    
		if( ! isAbsoluteURL(location) && ! location.startsWith("/") ) {
			throw new IllegalArgumentException(formatter.invalidSendRedirectURL(location));
		}

	    // Builds a render URL for this portlet, to be passed to the redirect target as its way
	    // back.
	    PortletURLImpl renderUrl = new PortletURLImpl(containerRequest, null, null, portletStub, "render");

		// append scope if exists
		if( getScopeId()!=null ) {
			// Carrying the action scope id lets the later render request find the attributes
			// stored for this action.
			renderUrl.setParameter("javax.portlet.as", getScopeId() );
		}

		// append render parameters from render and action
	    PortletParameters p = containerActionResponse.getRenderParameters();
		// The render parameters are rewrapped with the request's decode-namespace filter, then the
		// public parameters changed in this action are merged in.
		p = new PortletParameters(p, containerRequest.getDecodeNamespaceParameterFilter());
	    p.appendAll(containerActionResponse.getChangedPublicPortletParameters());
		renderUrl.setParameters(p.getParameterMap());

        // The NoCheck setters copy the mode and state chosen in this action onto the URL as they
        // stand.
        if( containerActionResponse.getPortletMode()!=null ) {
			renderUrl.setPortletModeNoCheck(containerActionResponse.getPortletMode());
		}
        
        if( containerActionResponse.getWindowState()!=null ) {
            renderUrl.setWindowStateNoCheck(containerActionResponse.getWindowState());
        }

        renderUrl.setProperty("_escapeXml","F");

        String queryString = "";
        int i = location.indexOf('?');
        if (i > 0) {
          if (i < location.length()) queryString = location.substring(location.indexOf('?') + 1);
          location = location.substring(0, i);
        }
        // The existing query is parsed so the back URL sits beside it under renderUrlParamName,
        // and the whole set is written back after the base location.
        p = new PortletParameters(queryString);

	    String backUrl = renderUrl.toString();

	    p.put(renderUrlParamName, backUrl);
	    location = location + "?" + p.toString();

	    containerActionResponse.setRedirectUrl(location);
	}
	
	
	/**
	 * The cookie and header methods all delegate directly to the wrapped HTTP response.
	 */
	public void addCookie(Cookie cookie) {
	
		httpResponse.addCookie(cookie);
	}

	
	public void addDateHeader(String name, long date) {
	
		httpResponse.addDateHeader(name, date);
	}

	
	public void setDateHeader(String name, long date) {
	
		httpResponse.setDateHeader(name, date);
	}

	
	public void addHeader(String name, String value) {
	
		httpResponse.addHeader(name, value);
	}

	
	public void setHeader(String name, String value) {
	
		httpResponse.setHeader(name, value);
	}

	
	public void addIntHeader(String name, int value) {
	
		httpResponse.addIntHeader(name, value);
	}

	
	public void setIntHeader(String name, int value) {
	
		httpResponse.setIntHeader(name, value);
	}

	
	public boolean containsHeader(String name) {
	
		return httpResponse.containsHeader(name);
	}

	
}
