package com.bea.portlet.container;

import javax.servlet.http.HttpServletRequest;

/**
 * This interface is used by the portal container to obtain the {@link javax.portlet.PortalContext}
 * info.
 */
public interface IPortalInfo {

	/**
	 * Returns the {@link javax.portlet.PortalContext} info for the given request.
	 * 
	 * @param request the servlet request
	 * @return the portal info as String
	 */
	String getPortalInfo(HttpServletRequest request);
	
}
