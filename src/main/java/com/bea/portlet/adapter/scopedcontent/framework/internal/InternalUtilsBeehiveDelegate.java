/*
 * Fills in the InternalUtils hooks by passing each argument straight to the matching static method
 * of Beehive's page-flow InternalUtils and returning its result unchanged. The class keeps no
 * fields of its own. The hooks cover flagging a request to avoid direct response output, storing a
 * forwarded form bean, and finding the ActionServlet, module path, action-mapping path, module
 * config and action config. Only the two module-name overloads bypass Beehive.
 */
package com.bea.portlet.adapter.scopedcontent.framework.internal;

import com.bea.portlet.adapter.scopedcontent.framework.InternalUtils;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.util.ModuleUtils;

/**
 * InternalUtils that delegates to the Beehive implementation of
 * that class.
 */
public class InternalUtilsBeehiveDelegate extends InternalUtils
{
    /**
     * Only the request is passed on; the marker Beehive sets on it is read elsewhere, not in this
     * class.
     */
    @Override
    protected void setAvoidDirectResponseOutputInternal( HttpServletRequest request ) {
        org.apache.beehive.netui.pageflow.internal.InternalUtils.setAvoidDirectResponseOutput( request );

    }

    /**
     * The form bean is handed to Beehive together with the request it belongs to, so it is tied to
     * that request.
     */
    @Override
    protected void setForwardedFormBeanInternal( HttpServletRequest request,
                                                 ActionForm actionForm ) {
        org.apache.beehive.netui.pageflow.internal.InternalUtils.setForwardedFormBean(
                request, actionForm );
    }

    @Override
    protected ActionServlet getActionServletInternal( ServletContext context ) {
        return org.apache.beehive.netui.pageflow.internal.InternalUtils.getActionServlet( context );
    }

    @Override
    protected String getModulePathFromReqAttrInternal( HttpServletRequest realRequest ) {
        return org.apache.beehive.netui.pageflow.internal.InternalUtils.getModulePathFromReqAttr( realRequest );
    }

    @Override
    protected String getActionMappingPathInternal( HttpServletRequest realRequest ) {
        return org.apache.beehive.netui.pageflow.internal.InternalUtils.getActionMappingPath( realRequest );
    }

    /**
     * Ensure and get go to two separate Beehive methods, so callers pick which behaviour they
     * need; nothing here merges them.
     */
    @Override
    protected ModuleConfig ensureModuleConfigInternal( String modulePath,
                                                       ServletContext servletContext ) {
        return org.apache.beehive.netui.pageflow.internal.InternalUtils.ensureModuleConfig(
                modulePath, servletContext );
    }

    @Override
    protected ModuleConfig getModuleConfigInternal( String modulePath,
                                                    ServletContext servletContext ) {
        return org.apache.beehive.netui.pageflow.internal.InternalUtils.getModuleConfig(
                modulePath, servletContext );
    }

    /**
     * The action name is resolved within the given module path, so the same name can yield
     * different configs in different modules.
     */
    @Override
    protected ActionConfig findActionConfigInternal( String actionName,
                                                     String modulePath,
                                                     ServletContext servletContext ) {
        return org.apache.beehive.netui.pageflow.internal.InternalUtils.findActionConfig(
                actionName, modulePath, servletContext );
    }

    /**
     * The two module-name overloads are the exception: they call Struts ModuleUtils directly, not
     * Beehive, so module names follow the Struts lookup.
     */
    @Override
    protected String getModuleNameInternal( String path, ServletContext servletContext )
    {
        // Struts ModuleUtils.getInstance() returns a shared singleton, so this lookup needs no
        // per-request setup.
        return ModuleUtils.getInstance().getModuleName( path, servletContext );
    }

    @Override
    protected String getModuleNameInternal( HttpServletRequest request, ServletContext servletContext )
    {
        // Same singleton as above, but the module is resolved from the request instead of from a
        // path string.
        return ModuleUtils.getInstance().getModuleName( request, servletContext );
    }
}
