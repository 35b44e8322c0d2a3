/*
 * Wraps a state-aware response for a bridge dispatch. It behaves like the discarding dispatcher
 * wrapper in non-forward mode, except that cookies are sent to the portlet response as properties.
 */
package com.bea.portlet.container;

import javax.portlet.StateAwareResponse;
import javax.servlet.http.Cookie;

class StateAwareResponseBridgeWrapper extends StateAwareResponseDispatcherWrapper {
    StateAwareResponse saResponse;

    StateAwareResponseBridgeWrapper(PortletRequestDispatcherWrapper baseRequest,
                              HttpServletResponseImpl baseResponse,
                              StateAwareResponse response) {
        // Passing false means isCommitted in the parent always reports true for this wrapper.
        super(baseRequest, baseResponse, response, false);
        saResponse = response;
    }

    @Override
    public void addCookie(Cookie cookie) {
        // The cookie becomes a property of the portlet response.
        saResponse.addProperty(cookie);
    }
}
