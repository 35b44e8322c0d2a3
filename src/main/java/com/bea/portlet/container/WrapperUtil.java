/*
 * Walks a chain of portlet filter wrappers down to the container's own request or response
 * implementation. Each method loops, returning the object as soon as it is the implementation and
 * stepping inward through getRequest or getResponse while it is a standard wrapper. Meeting any
 * other type, or a wrapper whose wrapped object is null, ends in an IllegalStateException with a
 * formatted message. For example, an implementation wrapped twice is returned on the third pass of
 * the loop.
 */
package com.bea.portlet.container;

import com.bea.portlet.logging.IPortletContainerExceptionTextFormatter;
import com.bea.portlet.logging.PortletLoggerFactory;

import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;
import javax.portlet.filter.PortletRequestWrapper;
import javax.portlet.filter.PortletResponseWrapper;

public class WrapperUtil {
    private static final IPortletContainerExceptionTextFormatter formatter = PortletLoggerFactory.getContainerFormatter();
    /**
     * Get the base implementation of the PortletRequest -- unwrap the wrapper.
     */
    public static PortletRequestImpl getBasePortletRequest(PortletRequest request) {
        // Remembers the last wrapper stepped through, so the null-chain message can name the
        // wrapper that returned null.
        PortletRequest oldRequest = request;
        while (request != null) {
            if (request instanceof PortletRequestImpl) {
                return (PortletRequestImpl) request;
            } else if (request instanceof PortletRequestWrapper) {
                oldRequest = request;
                request = ((PortletRequestWrapper) request).getRequest();
            } else {
                // A type that is neither the implementation nor a standard wrapper cannot be
                // unwrapped further, so it is rejected rather than treated as the base.
                throw new IllegalStateException(
                        formatter.illegalWrapper("PortletRequest",
                                "javax.portlet.filter.PortletRequestWrapper",
                                request.getClass().getName()));
            }
        }
        // Reached when a wrapper returns a null wrapped request
        throw new IllegalStateException(formatter.nullBasedWrapper(oldRequest.getClass().getName(), "getRequest()"));
    }

    /**
     * Get the base implementation of the PortletResponse -- unwrap the wrapper.
     */
    public static PortletResponseImpl getBasePortletResponse(PortletResponse response) {
        // Plays the same role as oldRequest above: it names the wrapper whose getResponse returned
        // null.
        PortletResponse oldResponse = response;
        while (response != null) {
            if (response instanceof PortletResponseImpl) {
                return (PortletResponseImpl) response;
            } else if (response instanceof PortletResponseWrapper) {
                oldResponse = response;
                response = ((PortletResponseWrapper) response).getResponse();
            } else {
                throw new IllegalStateException(
                        formatter.illegalWrapper("PortletResponse",
                                "javax.portlet.filter.PortletResponseWrapper",
                                response.getClass().getName()));
            }
        }
        // Reached when a wrapper returns a null wrapped response
        throw new IllegalStateException(formatter.nullBasedWrapper(oldResponse.getClass().getName(), "getResponse()"));
    }
}
