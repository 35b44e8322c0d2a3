/*
 * Tests the faces adapter's rules directly, with no server: how ScopedIdBuilder joins the parts of
 * a scoped id, how ScopedIdSupport picks a scope key, how removing an attribute from a
 * FacesRequest affects the request it wraps, and how a FacesResponse encodes action and resource
 * URLs. stub() builds a FacesContentStub around an anonymous URLRewriter. Its fixed prefix drives
 * the scope key, and its rewriteURL appends the URL type, so each expected URL also shows which
 * URLType was used. request() supplies the plain request that every FacesRequest here wraps.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.beehive.netui.core.urls.MutableURI;
import org.apache.beehive.netui.core.urls.URLRewriter;
import org.apache.beehive.netui.core.urls.URLType;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.junit.Test;

import com.bea.portlet.adapter.faces.FacesAdapterFactory;
import com.bea.portlet.adapter.faces.FacesContentStub;
import com.bea.portlet.adapter.faces.FacesRequest;
import com.bea.portlet.adapter.faces.FacesResponse;
import com.bea.portlet.adapter.faces.ScopedIdBuilder;
import com.bea.portlet.adapter.faces.ScopedIdSupport;

/** Rules of the faces adapter: scoped ids and the URLs its response writes. */
public class FacesRulesTest
{
    /** A rewriter whose name prefix is the given one and which marks each URL with its type. */
    private static FacesContentStub stub(final String prefix)
    {
        // The rewriter ignores the context, the request and the name, so every lookup returns the
        // same prefix. Passing null lets a test reach the fallback to the default scope key.
        return FacesAdapterFactory.getFacesContentStub(new URLRewriter() {
            public String getNamePrefix(ServletContext servletContext, ServletRequest request, String name)
            {
                return prefix;
            }

            public void rewriteURL(ServletContext servletContext, ServletRequest request, ServletResponse response,
                                   MutableURI uri, URLType type, boolean needsToBeSecure)
            {
                // Appending type=<URLType name> is the only change the rewriter makes, so an
                // expected value such as "...&type=ACTION" proves both which type was passed and
                // that the original query was kept.
                uri.addParameter("type", type.name(), false);
            }
        });
    }

    /** A plain request, not secure. */
    private static HttpServletRequestWrapper request()
    {
        // The bare Jetty Request has no connection behind it, so isSecure is answered by this
        // override rather than by the wrapped request.
        return new HttpServletRequestWrapper(new Request()) {
            public boolean isSecure()
            {
                return false;
            }
        };
    }

    @Test
    public void scopedIdIsPrefixScopeKeyIdSuffixWithSeparatorsInTheIdOnly()
    {
        // The expected value traces the call order. Suffixes s and t follow the id in the order
        // given. The id part b is joined to a by the separator. The append q, given right after
        // prefix p, lands beside p, ahead of the scope key.
        ScopedIdBuilder.IdBuilder id = (ScopedIdBuilder.IdBuilder) new ScopedIdBuilder(null, ":", "win").getScopedId().get("a");
        id.getSuffix().get("s");
        id.getId().get("b");
        id.getPrefix().get("p");
        id.getAppend().get("q");
        id.getSuffix().get("t");
        assertEquals("pqwin:a:bst", id.getString());
        // without a scope key and a separator, the pieces are joined as they are
        id = (ScopedIdBuilder.IdBuilder) new ScopedIdBuilder(null, null, null).getScopedId().get("a");
        // With a null scope key and separator, appending "b" right after the id "a" gives just
        // "ab".
        assertEquals("ab", ((ScopedIdBuilder.IdBuilder) id.getAppend().get("b")).getString());

        // the scope key: the name prefix of the rewriter of the FacesRequest under the request, else the default
        FacesRequest faces = stub("win").getFacesRequest(request(), "/jsf/greeting.jsp", "other");
        // The FacesRequest is still found under an extra plain wrapper, so the lookup passes
        // through wrapper layers.
        assertEquals("win", ScopedIdSupport.getScopeKey(new HttpServletRequestWrapper(faces), "portal"));
        // A rewriter whose prefix is null gives the default key.
        faces = stub(null).getFacesRequest(request(), "/jsf/greeting.jsp", "other");
        assertEquals("portal", ScopedIdSupport.getScopeKey(faces, "portal"));
        // A stub made without a rewriter also falls back to the default.
        faces = FacesAdapterFactory.getFacesContentStub().getFacesRequest(request(), "/jsf/greeting.jsp", "other");
        assertEquals("portal", ScopedIdSupport.getScopeKey(faces, "portal"));
        // A request with no FacesRequest under it yields the default as well.
        assertEquals("portal", ScopedIdSupport.getScopeKey(request(), "portal"));
    }

    @Test
    public void removedAttributeIsGoneFromTheWrappedRequestAndTheScopedTable()
    {
        HttpServletRequestWrapper outer = request();
        outer.setAttribute("name", "outer");
        FacesRequest request = stub("win").getFacesRequest(outer, "/jsf/greeting.jsp", "win");
        request.setAttribute("name", "scoped");
        // After the removal, both the scoped value and the outer request's own "outer" value are
        // gone, as the two null checks assert.
        request.removeAttribute("name");
        assertNull(request.getAttribute("name"));
        assertNull(outer.getAttribute("name"));
    }

    @Test
    public void actionAndResourceUrlsAreRewrittenByTypeWithPlainAmpersands() throws Exception
    {
        FacesContentStub stub = stub("win");
        FacesRequest request = stub.getFacesRequest(request(), "/jsf/greeting.jsp", "win");
        FacesResponse response = stub.getFacesResponse(null, request, new Response(null));
        // The query a=1&b=2 keeps its raw ampersands rather than &amp;, and the rewriter's type
        // parameter comes last.
        assertEquals("/example/jsf/greeting.jsp?a=1&b=2&type=ACTION", response.encodeActionURL("/example/jsf/greeting.jsp?a=1&b=2"));
        // A protocol-relative resource URL keeps its host and is marked RESOURCE rather than
        // ACTION.
        assertEquals("//host/logo.png?v=1&type=RESOURCE", response.encodeResourceURL("//host/logo.png?v=1"));
    }
}
