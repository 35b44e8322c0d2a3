/*
 * Stand-in for Apache Beehive NetUI's URL rewriter (host code, not part of this project): the
 * host subclasses it to turn the URLs a page writes into URLs of its own.
 */
package org.apache.beehive.netui.core.urls;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public abstract class URLRewriter
{
    /** The prefix that names written by the page get, e.g. the scope key of a window; may be null. */
    public abstract String getNamePrefix(ServletContext servletContext, ServletRequest request, String name);

    /** Rewrites the given URI in place. */
    public abstract void rewriteURL(ServletContext servletContext, ServletRequest request, ServletResponse response,
                                    MutableURI uri, URLType type, boolean needsToBeSecure);
}
