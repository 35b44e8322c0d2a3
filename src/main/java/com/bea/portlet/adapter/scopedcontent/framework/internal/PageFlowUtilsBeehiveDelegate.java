/*
 * Implements PageFlowUtils on top of Beehive's page-flow PageFlowUtils. The scoped Struts lookup
 * runs entirely in Beehive, and a result, when present, is wrapped in a BeehiveActionResult so
 * callers only see the framework's ActionResult type. The module path is read from Beehive
 * directly.
 */
package com.bea.portlet.adapter.scopedcontent.framework.internal;

import com.bea.portlet.adapter.scopedcontent.framework.ActionResult;
import com.bea.portlet.adapter.scopedcontent.framework.PageFlowUtils;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * PageFlowUtils that delegates to the Beehive implementation of
 * that class.
 */
public class PageFlowUtilsBeehiveDelegate extends PageFlowUtils
{
    @Override
    protected ActionResult strutsLookupInternal( ServletContext servletContext,
                                                 ServletRequest request,
                                                 HttpServletResponse response,
                                                 String actionPath,
                                                 String[] extensionsToCheck ) throws Exception {
        org.apache.beehive.netui.pageflow.ActionResult origResult =
                org.apache.beehive.netui.pageflow.PageFlowUtils.strutsLookup( servletContext, request,
                response, actionPath, extensionsToCheck );
        // A null Beehive result stays null instead of being wrapped, so callers of the lookup must
        // check for null.
        return origResult != null
               ? new BeehiveActionResult( origResult )
               : null;
    }

    @Override
    protected String getModulePathInternal( HttpServletRequest request ) {
        return org.apache.beehive.netui.pageflow.PageFlowUtils.getModulePath( request );
    }
}
