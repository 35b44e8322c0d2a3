/*
 * Stand-in for Apache Beehive NetUI's scoping utilities (host code, not part of this project):
 * scoped names, the scoped request of a scope key (one per outer request), its scoped response,
 * and finding them in a chain of wrappers.
 */
package org.apache.beehive.netui.pageflow.scoping;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestWrapper;
import javax.servlet.ServletResponse;
import javax.servlet.ServletResponseWrapper;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ScopedServletUtils
{
    private static final String SCOPED_REQUEST_ATTR = ScopedServletUtils.class.getName() + ".scopedRequest:";

    /** The name of baseName in the given scope, e.g. "win1" and "name" give "win1name". */
    public static String getScopedName(String baseName, Object scopeKey)
    {
        return scopeKey == null ? baseName : scopeKey + baseName;
    }

    /**
     * The scoped request of scopeKey on this outer request, made on first call; a later call finds
     * the same one (its attributes kept) with overrideURI as its request URI.
     */
    public static ScopedRequest getScopedRequest(HttpServletRequest realRequest, String overrideURI,
                                                 ServletContext servletContext, Object scopeKey,
                                                 boolean seeOuterRequestAttributes)
    {
        String attr = SCOPED_REQUEST_ATTR + scopeKey;
        ScopedRequest scopedRequest = (ScopedRequest) realRequest.getAttribute(attr);
        if (scopedRequest == null) {
            scopedRequest = new ScopedRequest(realRequest, overrideURI, scopeKey, seeOuterRequestAttributes);
            realRequest.setAttribute(attr, scopedRequest);
        }
        else if (overrideURI != null) {
            scopedRequest.setRequestURI(overrideURI);
        }
        return scopedRequest;
    }

    /** A new scoped response over the given outer response, for the scoped request's next call. */
    public static ScopedResponse updateScopedResponse(HttpServletResponse realResponse, ScopedRequest scopedRequest)
    {
        return new ScopedResponse(realResponse);
    }

    /** The scoped request in the request's chain of wrappers, or null. */
    public static ScopedRequest unwrapRequest(ServletRequest request)
    {
        while (request != null) {
            if (request instanceof ScopedRequest)
                return (ScopedRequest) request;
            request = request instanceof ServletRequestWrapper ? ((ServletRequestWrapper) request).getRequest() : null;
        }
        return null;
    }

    /** The scoped response in the response's chain of wrappers, or null. */
    public static ScopedResponse unwrapResponse(ServletResponse response)
    {
        while (response != null) {
            if (response instanceof ScopedResponse)
                return (ScopedResponse) response;
            response = response instanceof ServletResponseWrapper ? ((ServletResponseWrapper) response).getResponse() : null;
        }
        return null;
    }
}
