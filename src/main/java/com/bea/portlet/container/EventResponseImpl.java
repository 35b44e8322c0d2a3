/*
 * Event-phase response. Construction passes everything to StateAwareResponseImpl, and a portlet
 * can carry the incoming event request's parameters over as its render parameters.
 */
package com.bea.portlet.container;

import com.bea.portlet.context.ContainerActionResponse;
import com.bea.portlet.context.ContainerRequest;

import javax.portlet.EventRequest;
import javax.portlet.EventResponse;

/** Implementation for {@link javax.portlet.EventResponse} interface.
 */
public class EventResponseImpl
    extends StateAwareResponseImpl
    implements EventResponse
{

    protected EventResponseImpl(ContainerRequest containerRequest,
                                ContainerActionResponse containerActionResponse,
                                PortletStub portletStub,
                                HttpServletRequestImpl httpRequest,
                                HttpServletResponseImpl httpResponse){
        super(containerRequest, containerActionResponse, portletStub, httpRequest, httpResponse);
    }

    /**
     * Delegates to the inherited map overload with request.getParameterMap(), so the request's
     * current parameters become the render parameters.
     */
    public void setRenderParameters(EventRequest request) {
        setRenderParameters(request.getParameterMap());
    }
}
