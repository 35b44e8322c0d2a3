/*
 * Publishes the current portlet request's objects as page-scope attributes when the tag starts,
 * reading request, response and config from the javax.portlet request attributes. The
 * phase-specific names are chosen by the runtime types of the request and response. Null values
 * are skipped, so page attributes of those names are not overwritten. Both exits skip the tag
 * body.
 */
package com.bea.portlet.container.tags;

import java.util.Collections;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.EventRequest;
import javax.portlet.EventResponse;
import javax.portlet.PortletConfig;
import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;
import javax.portlet.PortletSession;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.ResourceRequest;
import javax.portlet.ResourceResponse;
import javax.servlet.ServletRequest;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The portlet 2.0 defineObjects tag: puts the portlet objects of the request being served into page
 * scope (renderRequest/renderResponse, actionRequest/actionResponse, eventRequest/eventResponse or
 * resourceRequest/resourceResponse by phase, and portletConfig, portletSession, portletSessionScope,
 * portletPreferences, portletPreferencesValues).
 */
public class DefineObjects2Tag extends TagSupport
{
    public int doStartTag()
    {
        ServletRequest request = pageContext.getRequest();
        PortletRequest portletRequest = (PortletRequest) request.getAttribute("javax.portlet.request");
        PortletResponse portletResponse = (PortletResponse) request.getAttribute("javax.portlet.response");
        set("portletConfig", request.getAttribute("javax.portlet.config"));
        // portletConfig is set before this check because it does not depend on the request;
        // without a portlet request nothing else can be derived, so the tag stops here.
        if (portletRequest == null)
            return SKIP_BODY;

        // Each check stands alone, not else-if, so an object implementing several phase interfaces
        // gets every matching name; a render-phase pair sets renderRequest and renderResponse.
        if (portletRequest instanceof RenderRequest) set("renderRequest", portletRequest);
        if (portletResponse instanceof RenderResponse) set("renderResponse", portletResponse);
        if (portletRequest instanceof ActionRequest) set("actionRequest", portletRequest);
        if (portletResponse instanceof ActionResponse) set("actionResponse", portletResponse);
        if (portletRequest instanceof EventRequest) set("eventRequest", portletRequest);
        if (portletResponse instanceof EventResponse) set("eventResponse", portletResponse);
        if (portletRequest instanceof ResourceRequest) set("resourceRequest", portletRequest);
        if (portletResponse instanceof ResourceResponse) set("resourceResponse", portletResponse);

        // Passing false creates no session: with none, portletSession stays unset and
        // portletSessionScope becomes an empty map, so page expressions still find a map.
        PortletSession session = portletRequest.getPortletSession(false);
        set("portletSession", session);
        set("portletSessionScope", session != null ? session.getAttributeMap() : Collections.emptyMap());
        set("portletPreferences", portletRequest.getPreferences());
        set("portletPreferencesValues", portletRequest.getPreferences().getMap());
        return SKIP_BODY;
    }

    private void set(String name, Object value)
    {
        if (value != null)
            pageContext.setAttribute(name, value, PageContext.PAGE_SCOPE);
    }
}
