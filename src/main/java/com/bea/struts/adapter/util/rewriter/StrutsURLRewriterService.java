/*
 * Keeps one StrutsURLRewriter per request as a request attribute and sends rewriteURL and
 * rewriteName through it. The rewriter applies only from registerURLRewriter until
 * unregisterURLRewriter or the end of the request. Calls made outside that span return their input
 * unchanged.
 */
package com.bea.struts.adapter.util.rewriter;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Holds the StrutsURLRewriter registered for a request, and rewrites through it what the
 * request's pages write; without one, URLs and names stay as they are.
 */
public class StrutsURLRewriterService {

    /**
     * The key is prefixed with this class's name, so it does not clash with other attributes on
     * the request.
     */
    private static final String REWRITER_ATTR = StrutsURLRewriterService.class.getName() + ".rewriter";

    public static void registerURLRewriter(final ServletRequest request, final StrutsURLRewriter rewriter) {
        request.setAttribute(REWRITER_ATTR, rewriter);
    }

    public static void unregisterURLRewriter(final ServletRequest request) {
        request.removeAttribute(REWRITER_ATTR);
    }

    public static String rewriteURL(final ServletContext servletContext, final ServletRequest request,
            final ServletResponse response, final String url) {
        final StrutsURLRewriter rewriter = (StrutsURLRewriter) request.getAttribute(REWRITER_ATTR);
        // A null url or name is passed on as it is; with no rewriter registered, it is returned as
        // null.
        return rewriter != null ? rewriter.rewriteURL(servletContext, request, response, url) : url;
    }

    public static String rewriteName(final ServletContext servletContext, final ServletRequest request,
            final String name) {
        final StrutsURLRewriter rewriter = (StrutsURLRewriter) request.getAttribute(REWRITER_ATTR);
        return rewriter != null ? rewriter.rewriteName(servletContext, request, name) : name;
    }
}
