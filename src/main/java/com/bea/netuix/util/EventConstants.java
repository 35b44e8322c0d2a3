package com.bea.netuix.util;

import javax.xml.namespace.QName;

/**
 * Names of the events the portal framework raises itself.
 */
public class EventConstants
{
    public static class FrameworkEvents
    {
        /**
         * Raised by a portlet's action to ask the portal to redirect before it renders the page.
         */
        public static final QName REDIRECT_BEFORE_RENDER =
            new QName("http://www.bea.com/netuix/framework/events", "redirectBeforeRender");
    }
}
