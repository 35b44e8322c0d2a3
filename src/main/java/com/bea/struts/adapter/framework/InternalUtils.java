package com.bea.struts.adapter.framework;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.RequestProcessor;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.util.ModuleUtils;

/**
 * Static helpers over Struts 1.3's module configuration and request attributes, for running
 * Struts actions in a scope (see ScopedRequestProcessor).
 */
public class InternalUtils {

    private static final String FORWARDED_FORM_BEAN_ATTR = InternalUtils.class.getName() + ".forwardedFormBean";
    private static final String AVOID_DIRECT_RESPONSE_OUTPUT_ATTR =
        InternalUtils.class.getName() + ".avoidDirectResponseOutput";

    /** Marks the request: errors of its action are thrown, not handled by writing a response. */
    public static void setAvoidDirectResponseOutput(final ServletRequest request) {
        request.setAttribute(AVOID_DIRECT_RESPONSE_OUTPUT_ATTR, Boolean.TRUE);
    }

    public static boolean avoidDirectResponseOutput(final ServletRequest request) {
        return request.getAttribute(AVOID_DIRECT_RESPONSE_OUTPUT_ATTR) != null;
    }

    /** The form bean the next action of the request uses instead of finding or making one. */
    public static void setForwardedFormBean(final ServletRequest request, final ActionForm formBean) {
        request.setAttribute(FORWARDED_FORM_BEAN_ATTR, formBean);
    }

    public static ActionForm getForwardedFormBean(final ServletRequest request) {
        return (ActionForm) request.getAttribute(FORWARDED_FORM_BEAN_ATTR);
    }

    /** The application's ActionServlet (it registers itself on init), or null. */
    public static ActionServlet getActionServlet(final ServletContext servletContext) {
        return (ActionServlet) servletContext.getAttribute(Globals.ACTION_SERVLET_KEY);
    }

    /** The prefix of the module selected for the request, or null. */
    public static String getModulePathFromReqAttr(final HttpServletRequest request) {
        final ModuleConfig moduleConfig = (ModuleConfig) request.getAttribute(Globals.MODULE_KEY);
        return moduleConfig != null ? moduleConfig.getPrefix() : null;
    }

    /** The path of the action mapping of the request, or null. */
    public static String getActionMappingPath(final HttpServletRequest request) {
        final ActionConfig actionConfig = (ActionConfig) request.getAttribute(Globals.MAPPING_KEY);
        return actionConfig != null ? actionConfig.getPath() : null;
    }

    /**
     * The configuration of the module with the given prefix; when it is not registered under that
     * prefix, that of the module the path lies in.
     */
    public static ModuleConfig ensureModuleConfig(final String modulePath, final ServletContext servletContext) {
        final ModuleConfig moduleConfig = getModuleConfig(modulePath, servletContext);
        if (moduleConfig != null || modulePath == null) {
            return moduleConfig;
        }
        return getModuleConfig(getModuleName(modulePath, servletContext), servletContext);
    }

    public static ModuleConfig getModuleConfig(final String modulePath, final ServletContext servletContext) {
        return (ModuleConfig) servletContext.getAttribute(Globals.MODULE_KEY + (modulePath == null ? "" : modulePath));
    }

    public static ActionConfig findActionConfig(final String actionPath, final String modulePath,
            final ServletContext servletContext) {
        final ModuleConfig moduleConfig = getModuleConfig(modulePath, servletContext);
        return moduleConfig != null ? moduleConfig.findActionConfig(actionPath) : null;
    }

    /** The prefix of the module the context-relative URI lies in; "" for the default module. */
    public static String getModuleName(final String uri, final ServletContext servletContext) {
        return ModuleUtils.getInstance().getModuleName(uri, servletContext);
    }

    /** The prefix of the module the request's servlet path lies in; "" for the default module. */
    public static String getModuleName(final HttpServletRequest request, final ServletContext servletContext) {
        return ModuleUtils.getInstance().getModuleName(request, servletContext);
    }

    /** The request's servlet path (that of an include, if included), URL-decoded. */
    public static String getDecodedServletPath(final HttpServletRequest request) {
        String servletPath = (String) request.getAttribute(RequestProcessor.INCLUDE_SERVLET_PATH);
        if (servletPath == null) {
            servletPath = request.getServletPath();
        }
        try {
            return URLDecoder.decode(servletPath.replace("+", "%2B"), "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
