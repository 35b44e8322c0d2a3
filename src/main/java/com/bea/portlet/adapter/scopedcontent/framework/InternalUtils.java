/*
 * Sends Struts lookups (module names, module and action configs, the action servlet, form beans
 * forwarded on a request) through one lazily chosen subclass instance. The first call to any
 * public static method goes through getInstance, which picks a Beehive-backed or a plain
 * Struts-backed implementation depending on whether Beehive is available. It loads that
 * implementation by class name, so neither one is referenced at compile time here. Each public
 * static method passes its arguments unchanged to the matching protected abstract ...Internal
 * method on that shared instance.
 */
package com.bea.portlet.adapter.scopedcontent.framework;

import com.bea.netuix.util.BeehiveAvailable;

import java.lang.reflect.Constructor;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.config.ModuleConfig;

/**
 * A set of utility methods to manage the interaction with the Struts framework.
 */
public abstract class InternalUtils
{
    /**
     * Shared by every static call and set only in getInstance; it stays null if loading the chosen
     * class failed, so the selection runs again on the next call.
     */
    private static InternalUtils delegate = null;

    protected static InternalUtils getInstance()
    {
        if ( delegate == null )
        {
            // The lock is the PageFlowUtils class object, the same one PageFlowUtils.getInstance
            // takes, so the selections in the two classes never run at the same time.
            synchronized (PageFlowUtils.class)
            {
                // Availability is checked only while delegate is still null; after a delegate has
                // been stored, later calls reuse it even if availability changes.
                if ( BeehiveAvailable.isAvailable() )
                {
                    delegate = instantiateBeehiveDelegate();
                }
                else
                {
                    delegate = instantiateStrutsDelegate();
                }
            }
        }

        return delegate;
    }

    protected static InternalUtils instantiateStrutsDelegate() {
        InternalUtils iUtils = null;

        try {
            // The InternalUtilsStrutsDelegate class is loaded by name
            Class strutsDelegateClass = Class.forName( "com.bea.portlet.adapter.scopedcontent.framework.internal.InternalUtilsStrutsDelegate" );
            // The class needs a public no-argument constructor; a missing class, a missing
            // constructor or a failed cast all end in the catch below.
            Constructor ctor = strutsDelegateClass.getConstructor();
            iUtils = (InternalUtils) ctor.newInstance();
        } catch( Exception ex ) {
            // On failure the delegate stays null
            ex.printStackTrace();
        }
        return iUtils;
    }

    protected static InternalUtils instantiateBeehiveDelegate() {
        InternalUtils iUtils = null;

        try {
            // Since we may not be using the Beehive InternalUtilsBeehiveDelegate class, we need to load it here by name
            Class beehiveDelegateClass = Class.forName( "com.bea.portlet.adapter.scopedcontent.framework.internal.InternalUtilsBeehiveDelegate" );
            // Same reflective path as the Struts delegate, with the same need for a public
            // no-argument constructor.
            Constructor ctor = beehiveDelegateClass.getConstructor();
            iUtils = (InternalUtils) ctor.newInstance();
        } catch( Exception ex ) {
            // On failure the delegate stays null
            ex.printStackTrace();
        }

        return iUtils;
    }

    /**
     * Each public static method here is a one-line forward; the work is done entirely by the
     * subclass's matching Internal method.
     */
    public static void setAvoidDirectResponseOutput( HttpServletRequest request )
    {
        getInstance().setAvoidDirectResponseOutputInternal( request );
    }
    protected abstract void setAvoidDirectResponseOutputInternal( HttpServletRequest request );


    public static void setForwardedFormBean( HttpServletRequest request, ActionForm formBean )
    {
        getInstance().setForwardedFormBeanInternal( request, formBean );
    }
    protected abstract void setForwardedFormBeanInternal( HttpServletRequest request, ActionForm formBean );

    /**
     * Return the Struts ActionServlet instance that is registered for this web application, if any.
     * @param servletContext the <code>ServletContext</code> object.
     * @return the ActionServlet instance.
     */
    public static ActionServlet getActionServlet( ServletContext servletContext )
    {
        return getInstance().getActionServletInternal( servletContext );
    }
    protected abstract ActionServlet getActionServletInternal( ServletContext servletContext );

    public static String getModulePathFromReqAttr( HttpServletRequest request ) {
        return getInstance().getModulePathFromReqAttrInternal( request );
    }
    protected abstract String getModulePathFromReqAttrInternal( HttpServletRequest request );

    public static String getActionMappingPath( HttpServletRequest request ) {
        return getInstance().getActionMappingPathInternal( request );
    }
    protected abstract String getActionMappingPathInternal( HttpServletRequest request );

    /**
     * Ensure that the {@link org.apache.struts.config.ModuleConfig} instance for this web application,
     * for the module corresponding to the given module path is loaded
     *
     */
    public static ModuleConfig ensureModuleConfig( String modulePath, ServletContext servletContext ) {
        return getInstance().ensureModuleConfigInternal( modulePath, servletContext );
    }
    protected abstract ModuleConfig ensureModuleConfigInternal( String modulePath, ServletContext servletContext );

    public static ModuleConfig getModuleConfig( String modulePath, ServletContext servletContext ) {
        return getInstance().getModuleConfigInternal( modulePath, servletContext );
    }
    protected abstract ModuleConfig getModuleConfigInternal( String modulePath, ServletContext servletContext );


    /**
     * The action path and module path keep the same order in the forward, so the subclass receives
     * the action path first.
     */
    public static ActionConfig findActionConfig( String actionPath , String modulePath,
                                                 ServletContext servletContext ) {
        return getInstance().findActionConfigInternal( actionPath, modulePath, servletContext );
    }
    protected abstract ActionConfig findActionConfigInternal( String actionPath, String modulePath,
                                                              ServletContext servletContext ) ;

    /**
     * The URI form is tried first by callers such as StrutsStubImpl.updateModule, which treat an
     * empty string result as no matching module.
     */
    public static String getModuleName( String uri, ServletContext servletContext ) {
        return getInstance().getModuleNameInternal( uri, servletContext );
    }
    protected abstract String getModuleNameInternal( String uri, ServletContext servletContext );

    /**
     * Request overload, resolved to the separate getModuleNameInternal(HttpServletRequest,
     * ServletContext); callers fall back to it when the URI form yields an empty string.
     */
    public static String getModuleName( HttpServletRequest request, ServletContext servletContext ) {
        return getInstance().getModuleNameInternal( request, servletContext );
    }
    protected abstract String getModuleNameInternal( HttpServletRequest request, ServletContext servletContext );

}
