/*
 * Fills in the same InternalUtils hooks as the Beehive delegate but sends every call, both
 * module-name overloads included, to the static methods of the Struts adapter's InternalUtils.
 * Results are returned unchanged and no state is kept. Choosing this subclass over the Beehive one
 * therefore switches the backing helpers from Beehive page flows to the Struts adapter without
 * changing any method signature.
 */
package com.bea.portlet.adapter.scopedcontent.framework.internal;

import com.bea.portlet.adapter.scopedcontent.framework.InternalUtils;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.config.ModuleConfig;

/**
 * InternalUtils that delegates to the Struts implementation of
 * that class.
 */
public class InternalUtilsStrutsDelegate extends InternalUtils
{
    @Override
    protected void setAvoidDirectResponseOutputInternal( HttpServletRequest request ) {
        // Only the request is handed over; any attribute the adapter sets lives on that request.
        com.bea.struts.adapter.framework.InternalUtils.setAvoidDirectResponseOutput( request );
    }

    @Override
    protected void setForwardedFormBeanInternal( HttpServletRequest request,
                                                 ActionForm actionForm ) {
        // The form bean is tied to the request passed in, matching the Beehive delegate's
        // contract.
        com.bea.struts.adapter.framework.InternalUtils.setForwardedFormBean( request, actionForm );
    }

    @Override
    protected ActionServlet getActionServletInternal( ServletContext context ) {
        return com.bea.struts.adapter.framework.InternalUtils.getActionServlet( context );
    }

    @Override
    protected String getModulePathFromReqAttrInternal( HttpServletRequest realRequest ) {
        return com.bea.struts.adapter.framework.InternalUtils.getModulePathFromReqAttr( realRequest );
    }

    @Override
    protected String getActionMappingPathInternal( HttpServletRequest realRequest ) {
        return com.bea.struts.adapter.framework.InternalUtils.getActionMappingPath( realRequest );
    }

    @Override
    protected ModuleConfig ensureModuleConfigInternal( String modulePath,
                                                       ServletContext servletContext ) {
        // Ensure and get stay separate adapter calls, mirroring the Beehive delegate one to one.
        return com.bea.struts.adapter.framework.InternalUtils.ensureModuleConfig(
                modulePath, servletContext );
    }

    @Override
    protected ModuleConfig getModuleConfigInternal( String modulePath,
                                                    ServletContext servletContext ) {
        return com.bea.struts.adapter.framework.InternalUtils.getModuleConfig(
                modulePath, servletContext );
    }

    /**
     * The action name is looked up inside the given module path, so identical names in two modules
     * resolve separately.
     */
    @Override
    protected ActionConfig findActionConfigInternal( String actionName, String modulePath, ServletContext servletContext ) {
        return com.bea.struts.adapter.framework.InternalUtils.findActionConfig(
                actionName, modulePath, servletContext );
    }

    /**
     * Unlike the Beehive delegate, module-name lookups go through the Struts adapter's
     * InternalUtils rather than calling ModuleUtils directly.
     */
    @Override
    protected String getModuleNameInternal( String path, ServletContext servletContext )
    {
        return com.bea.struts.adapter.framework.InternalUtils.getModuleName( path, servletContext );
    }

    @Override
    protected String getModuleNameInternal( HttpServletRequest request, ServletContext servletContext )
    {
        return com.bea.struts.adapter.framework.InternalUtils.getModuleName( request, servletContext );
    }
}
