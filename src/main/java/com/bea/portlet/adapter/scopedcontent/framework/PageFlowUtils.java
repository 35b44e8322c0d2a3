package com.bea.portlet.adapter.scopedcontent.framework;

import com.bea.netuix.util.BeehiveAvailable;

import java.lang.reflect.Constructor;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Static front that passes each call to either a Beehive delegate or a plain Struts delegate,
 * picked on first use.
 */
public abstract class PageFlowUtils
{
    private static PageFlowUtils delegate = null;

    protected static PageFlowUtils getInstance()
    {
        // This uses the same lazy choice and the same lock as InternalUtils. If loading fails,
        // delegate stays null and the next call tries again.
        if ( delegate == null ) {
            synchronized (PageFlowUtils.class) {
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

    protected static PageFlowUtils instantiateBeehiveDelegate() {
        PageFlowUtils pfUtils = null;

        try {
            // Since we may not be using the Beehive PageFlowUtilsBeehiveDelegate class, we need to load it here by name
            Class beehiveDelegateClass = Class.forName( "com.bea.portlet.adapter.scopedcontent.framework.internal.PageFlowUtilsBeehiveDelegate" );
            // The delegate needs a public no-argument constructor. Any exception is printed and
            // null is returned.
            Constructor ctor = beehiveDelegateClass.getConstructor();
            pfUtils = (PageFlowUtils) ctor.newInstance();
        } catch( Exception ex ) {
            // On failure the delegate stays null
            ex.printStackTrace();
        }

        return pfUtils;
    }

    /**
     * Instantiate the Struts delegate for getting ActionResults internally.
     *
     * @return the PageFlowUtilsStrutsDelegate instance
     */
    protected static PageFlowUtils instantiateStrutsDelegate()
    {
        PageFlowUtils pfUtils = null;

        try {
            // Since we may not be using the Struts PageFlowUtilsStrutsDelegate class, we need to load it here by name
            Class strutsDelegateClass = Class.forName( "com.bea.portlet.adapter.scopedcontent.framework.internal.PageFlowUtilsStrutsDelegate" );
            Constructor ctor = strutsDelegateClass.getConstructor();
            pfUtils = (PageFlowUtils) ctor.newInstance();
        } catch( Exception ex ) {
            // On failure the delegate stays null
            ex.printStackTrace();
        }

        return pfUtils;
    }



    /**
     * Return a handle on the response for a Page Flow
     * @param servletContext the <code>ServletContext</code> object
     * @param request the <code>ServletRequest</code> object
     * @param response the <code>HttpServletResponse</code> object
     * @param actionUri a resolved URI for a Page Flow whose response we want
     * @param scopeKeys an array of scope keys
     * @return a handle on the response for a Page Flow
     */
    public static ActionResult strutsLookup( ServletContext servletContext, ServletRequest request,
                                             HttpServletResponse response, String actionUri, String[] scopeKeys )
               throws Exception
    {
        // Any exception from the delegate's lookup reaches the caller unchanged. A null delegate
        // causes NullPointerException here.
        return getInstance().strutsLookupInternal( servletContext, request, response, actionUri, scopeKeys );
    }
    protected abstract ActionResult strutsLookupInternal( ServletContext servletContext, ServletRequest request,
                                                          HttpServletResponse response, String actionUri,
                                                          String[] scopeKeys ) throws Exception;

    public static String getModulePath( HttpServletRequest request ) {
        // StrutsStubImpl.getModulePath adds a trailing "/" to this value.
        return getInstance().getModulePathInternal( request );
    }
    protected abstract String getModulePathInternal( HttpServletRequest request );
}
