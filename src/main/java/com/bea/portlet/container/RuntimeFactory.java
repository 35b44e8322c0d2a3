/*
 * Creates the container's request, response and config objects for the action, event, render and
 * resource phases, mostly by passing the arguments straight to the constructors. The one method
 * with logic, getPortletSession, wraps the servlet session in a portlet session. It caches that
 * wrapper as an internal attribute of the portlet request, so repeated calls within one request
 * share a wrapper. It returns null rather than throwing when no usable HTTP session is available.
 */
package com.bea.portlet.container;

import com.bea.p13n.util.debug.Debug;
import com.bea.portlet.container.descriptor.PortletDescriptor;
import com.bea.portlet.context.ContainerActionRequest;
import com.bea.portlet.context.ContainerActionResponse;
import com.bea.portlet.context.ContainerRenderRequest;
import com.bea.portlet.context.ContainerRenderResponse;
import com.bea.portlet.context.ContainerRequest;

import javax.portlet.Event;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

abstract class RuntimeFactory {

    //
    // DEBUG
    //
    private final static Debug debug = Debug.getInstance(RuntimeFactory.class);

    /**
     * Key for the internal portlet-request attribute that holds the cached PortletSessionImpl.
     */
    protected static final String PORTLET_SESSION = "com.bea.portlet.session";

    protected static PortletConfigImpl createPortletConfig(PortletDescriptor descriptor, String defaultNamespace) {
        return new PortletConfigImpl(descriptor, defaultNamespace);
    }

    /**
     * Action, event and resource requests are all built from a ContainerActionRequest, while
     * render requests use a ContainerRenderRequest.
     */
    protected static ActionRequestImpl getActionRequest(ContainerActionRequest containerActionRequest, 
                                                        HttpServletRequestImpl httpRequest, 
                                                        ServletContext servletContext, 
                                                        PortletStub portletStub) {
        return new ActionRequestImpl(containerActionRequest, httpRequest, servletContext, portletStub);
    }

    protected static EventRequestImpl getEventRequest(ContainerActionRequest containerActionRequest, 
                                                      HttpServletRequestImpl httpRequest, 
                                                      ServletContext servletContext, 
                                                      PortletStub portletStub, Event event) {
        // Same arguments as an action request, plus the event being delivered.
        return new EventRequestImpl(containerActionRequest, httpRequest, servletContext, portletStub, event);
    }

    protected static RenderRequestImpl getRenderRequest(ContainerRenderRequest containerRenderRequest, 
                                                        HttpServletRequestImpl httpRequest, 
                                                        ServletContext servletContext, 
                                                        PortletStub portletStub) {
        return new RenderRequestImpl(containerRenderRequest, httpRequest, servletContext, portletStub);
    }

    protected static ResourceRequestImpl getResourceRequest(ContainerActionRequest containerRequest, 
                                                            HttpServletRequestImpl httpRequest, 
                                                            ServletContext servletContext, 
                                                            PortletStub portletStub) {
        return new ResourceRequestImpl(containerRequest, httpRequest, servletContext, portletStub);
    }

    /**
     * Action and event responses take the same arguments, both wrapping a ContainerActionResponse.
     */
    protected static ActionResponseImpl createActionResponse(ContainerRequest containerRequest, 
                                                             ContainerActionResponse containerActionResponse, 
                                                             PortletStub portletStub, 
                                                             HttpServletRequestImpl httpRequest, 
                                                             HttpServletResponseImpl httpResponse) {
        return new ActionResponseImpl(containerRequest, containerActionResponse, portletStub, httpRequest, httpResponse);
    }

    protected static EventResponseImpl createEventResponse(ContainerRequest containerRequest, 
                                                             ContainerActionResponse containerActionResponse, 
                                                             PortletStub portletStub, 
                                                             HttpServletRequestImpl httpRequest, 
                                                             HttpServletResponseImpl httpResponse) {
        return new EventResponseImpl(containerRequest, containerActionResponse, portletStub, httpRequest, httpResponse);
    }


    /**
     * Unlike the state-aware responses, a render response also receives the portlet request it
     * answers.
     */
    protected static RenderResponseImpl createRenderResponse(ContainerRequest containerRequest, 
                                                             ContainerRenderResponse containerRenderResponse, 
                                                             HttpServletRequestImpl httpRequest, 
                                                             HttpServletResponseImpl httpResponse, 
                                                             PortletRequestImpl portletRequest, 
                                                             PortletStub portletStub) {
        return new RenderResponseImpl(containerRequest, containerRenderResponse, httpRequest, httpResponse, portletRequest, 
                                      portletStub);
    }

    /**
     * Returns null in two cases: when create is false and no HTTP session exists, or when the
     * servlet container throws IllegalStateException for a session that is no longer valid.
     * Otherwise it returns the cached wrapper, or creates and caches a new one.
     */
    protected static PortletSessionImpl getPortletSession(HttpServletRequest httpRequest, 
                                                          PortletRequestImpl portletRequest, ContainerRequest containerRequest, 
                                                          boolean create) {
        PortletSessionImpl session;

        try {
            // With create false this gives null when the client has no session, and with create
            // true it makes one if needed.
            HttpSession httpSession = httpRequest.getSession(create);

            if (debug.ON) {
                debug.out("Create:               " + create);
                if (httpSession == null)
                    debug.out("httpSession ID:       session is null");
                else
                    debug.out("httpSession ID:       " + httpSession.getId());
                // The requested ID can differ from the actual session ID, for example when the
                // client sent an expired session ID.
                debug.out("Requested session ID: " + httpRequest.getRequestedSessionId());
            }

            // No session exists and none was requested, so no portlet session wrapper is built.
            if (httpSession == null)
                return null;

            // The wrapper is cached on the portlet request, so its lifetime is one portlet
            // request, not the HTTP session.
            session = 
                    (PortletSessionImpl) portletRequest.getInternalAttribute(RuntimeFactory.PORTLET_SESSION);
            // A cached wrapper that reports itself invalid is replaced by a new one around the
            // HttpSession just fetched.
            if (session == null || !session.isValid()) {
                // The portlet descriptor is taken from the request's stub, so the session is tied
                // to the portlet handling this request.
                session = new PortletSessionImpl(httpSession, containerRequest, 
                                                                   portletRequest.getPortletStub().getPortletDescriptor());
                portletRequest.setInternalAttribute(RuntimeFactory.PORTLET_SESSION, session);
                if (debug.ON)
                    debug.out("New portlet session created with ID: " + session.getId());
            } else {
                if (debug.ON)
                    debug.out("Returning previously created session with ID: " + session.getId());
            }
        } catch (IllegalStateException e) {
            // Invalid session. Return null.
            return null;
        }

        return session;
    }
}
