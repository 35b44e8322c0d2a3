package com.bea.netuix.util;

/**
 * Constants shared between the portal's control context and the portlet container.
 */
public class ControlContextConstants
{
    /**
     * Where the headers and cookies of a remote portlet's response go: to the client, to the
     * consumer, or to both. The names match the wsrpHeaderMode runtime option values.
     */
    public enum HeaderMode
    {
        CLIENT, CONSUMER, BOTH
    }
}
