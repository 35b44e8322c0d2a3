package com.bea.portlet.adapter.scopedcontent.framework;

/**
 * Page Flow related constants
 */
public interface PageFlowConstants
{
    /**
     * File extension that marks Struts action URIs, as in "/login.do".
     */
    public static final String ACTION_EXTENSION = ".do";
}
