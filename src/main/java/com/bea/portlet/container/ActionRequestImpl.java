/*
 * Gives portlets the action-phase request by passing the container request, HTTP request, servlet
 * context and portlet stub unchanged to the shared client-data request base, adding no behaviour
 * of its own.
 */
package com.bea.portlet.container;

import com.bea.portlet.context.ContainerActionRequest;

import javax.portlet.ActionRequest;
import javax.servlet.ServletContext;

/**
 * Implementation of ActionRequest.
 * 
 */
public class ActionRequestImpl extends ClientDataRequestImpl implements ActionRequest {


	/**
	 * Constructor
	 * @param containerRequest
	 * @param httpRequest
	 * @param servletContext
	 * @param portletStub
	 */
	protected ActionRequestImpl(ContainerActionRequest containerRequest, HttpServletRequestImpl httpRequest, ServletContext servletContext, PortletStub portletStub) {
		super(containerRequest, httpRequest, servletContext, portletStub);
	}

}
