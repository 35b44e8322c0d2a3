/*
 * Stand-in for the portal framework's presentation context of a portlet window (host code, not part of
 * this project): what the portal shows of the window now rendered, found on the request.
 */
package com.bea.netuix.servlets.controls.portlet;

import javax.servlet.ServletRequest;

public class PortletPresentationContext
{
    /** The request attribute under which the portal puts the window's presentation context. */
    public static final String ATTRIBUTE = PortletPresentationContext.class.getName();

    private final String title;

    public PortletPresentationContext(String title)
    {
        this.title = title;
    }

    public static PortletPresentationContext getPortletPresentationContext(ServletRequest request)
    {
        return (PortletPresentationContext) request.getAttribute(ATTRIBUTE);
    }

    public String getTitle()
    {
        return title;
    }
}
