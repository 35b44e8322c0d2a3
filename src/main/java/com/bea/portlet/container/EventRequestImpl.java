package com.bea.portlet.container;

import com.bea.portlet.context.ContainerRequest;
import com.bea.portlet.logging.IPortletContainerExceptionTextFormatter;
import com.bea.portlet.logging.PortletLoggerFactory;

import javax.portlet.Event;
import javax.portlet.EventRequest;
import javax.servlet.ServletContext;

/** Concrete implementation of the {@link javax.portlet.EventRequest}.
 */
public class EventRequestImpl extends PortletRequestImpl
        implements EventRequest
{
    private static final IPortletContainerExceptionTextFormatter formatter
            = PortletLoggerFactory.getContainerFormatter();
    private Event event;

    /**
     * Created by container code; the event is stored as passed, so getEvent returns exactly this
     * reference, null included.
     */
    protected EventRequestImpl(ContainerRequest containerRequest,
                               HttpServletRequestImpl httpRequest,
                               ServletContext servletContext,
                               PortletStub portletStub,
                               Event e) {
        super(containerRequest, httpRequest, servletContext, portletStub);
        event = e;
    }

    /** Returns the event that causes the portlet to receive its current call
     * to <code>processEvent</code>.
     *
     * @return event
     */
    public Event getEvent() {
        return event;
    }

    /** Returns the HTTP method used in this event request.
     *
     * @return the HTTP method used
     */
    public String getMethod() {
        // Delegates to the wrapped HTTP request, so the value is the method of the underlying
        // servlet request.
        return httpRequest.getMethod();
    }
}
