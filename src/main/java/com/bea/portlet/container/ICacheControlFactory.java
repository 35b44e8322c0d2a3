package com.bea.portlet.container;

import javax.portlet.CacheControl;
import javax.portlet.MimeResponse;
import javax.portlet.PortletRequest;

/**
 * This interface is used to create a CacheControl from the PortletRequest and 
 * MimeResponse objects.
 */
public interface ICacheControlFactory {

	/**
	 * This method is used by the container to construct the CacheControl object.
	 * 
	 * @param portletRequest the PortletRequest
	 * @param mimeResponse the MimeResponse
	 * @return a CacheControl object which represents the cache-control directives
	 *         of the portlet presentation 
	 */
	CacheControl getCacheControl(PortletRequest portletRequest, MimeResponse mimeResponse);
	
}
