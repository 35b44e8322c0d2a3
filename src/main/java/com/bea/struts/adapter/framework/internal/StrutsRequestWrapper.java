package com.bea.struts.adapter.framework.internal;

import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestWrapper;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * The request a Struts action runs with in a scope. It tells ScopedRequestProcessor that the
 * action runs for a scoped lookup (forwards are recorded, not performed) and whether the form
 * bean was already populated.
 */
public class StrutsRequestWrapper extends HttpServletRequestWrapper {

    private boolean scopedLookup;
    private boolean processPopulateAlreadyCalled;

    private StrutsRequestWrapper(final HttpServletRequest request) {
        super(request);
    }

    /** The request itself if it is a StrutsRequestWrapper, else a new one over it. */
    public static StrutsRequestWrapper wrapRequest(final HttpServletRequest request) {
        if (request instanceof StrutsRequestWrapper) {
            return (StrutsRequestWrapper) request;
        }
        return new StrutsRequestWrapper(request);
    }

    /** The StrutsRequestWrapper in the request's chain of wrappers, or null. */
    public static StrutsRequestWrapper find(ServletRequest request) {
        while (request instanceof ServletRequestWrapper) {
            if (request instanceof StrutsRequestWrapper) {
                return (StrutsRequestWrapper) request;
            }
            request = ((ServletRequestWrapper) request).getRequest();
        }
        return null;
    }

    public boolean isScopedLookup() {
        return scopedLookup;
    }

    public void setScopedLookup(final boolean scopedLookup) {
        this.scopedLookup = scopedLookup;
    }

    public boolean isProcessPopulateAlreadyCalled() {
        return processPopulateAlreadyCalled;
    }

    public void setProcessPopulateAlreadyCalled(final boolean processPopulateAlreadyCalled) {
        this.processPopulateAlreadyCalled = processPopulateAlreadyCalled;
    }
}
