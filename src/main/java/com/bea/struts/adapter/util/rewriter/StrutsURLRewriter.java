package com.bea.struts.adapter.util.rewriter;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Rewrites the URLs and parameter names written by a Struts page in a scope into those of the
 * host (e.g. a portal URL that runs the action in the page's window). The host subclasses it and
 * hands it to the scoped content stub, which registers it for each request it runs.
 */
public abstract class StrutsURLRewriter {

    /** The URL to write for the given URL (e.g. the context-relative path of an action). */
    public abstract String rewriteURL(ServletContext servletContext, ServletRequest request,
            ServletResponse response, String url);

    /** The name to write for a parameter (e.g. a form field) named name. */
    public abstract String rewriteName(ServletContext servletContext, ServletRequest request, String name);
}
