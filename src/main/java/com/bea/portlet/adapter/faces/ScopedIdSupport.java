package com.bea.portlet.adapter.faces;

import javax.faces.context.FacesContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestWrapper;

import org.apache.beehive.netui.core.urls.URLRewriter;

/**
 * Utility class for computing "scoped" ids.
 *
 */
public abstract class ScopedIdSupport {
    protected ScopedIdSupport() {
    }

    /**
     * A null FacesContext yields defaultValue without looking at any request.
     */
    public static String getScopeKey(FacesContext facesContext, String defaultValue) {
        if (facesContext == null) {
            return defaultValue;
        }

        return getScopeKey((ServletRequest) facesContext.getExternalContext().getRequest(), defaultValue);
    }

    /**
     * Provides scope key string based on the namespace of a FacesRequest.
     *
     * @return the scope key prefix string, or the default value if none is found
     */
    public static String getScopeKey(ServletRequest servletRequest, String defaultValue) {
        // Walks down the wrapper chain to the first FacesRequest; reaching an object that is
        // neither a FacesRequest nor a ServletRequestWrapper ends the search.
        ServletRequest request = servletRequest;
        while (request != null && !(request instanceof FacesRequest)) {
            if (request instanceof ServletRequestWrapper) {
                request = ((ServletRequestWrapper) request).getRequest();
            }
            else {
                request = null;
            }
        }

        if (request instanceof FacesRequest) {
            URLRewriter urlRewriter = ((FacesRequest) request).getURLRewriter();
            if (urlRewriter != null) {
                // The rewriter's name prefix is the scope key; a missing rewriter or a null prefix
                // falls back to defaultValue.
                String scopeKey = urlRewriter.getNamePrefix(null, request, null);
                if (scopeKey != null) {
                    return scopeKey;
                }
            }
        }

        return defaultValue;
    }
}
