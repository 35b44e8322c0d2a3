package com.bea.portlet.adapter.faces;

import java.net.URISyntaxException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.apache.beehive.netui.core.urls.MutableURI;
import org.apache.beehive.netui.core.urls.URIContext;
import org.apache.beehive.netui.core.urls.URLRewriter;
import org.apache.beehive.netui.core.urls.URLType;

/**
 * HttpServletResponseWrapper for the FacesContent stub.  It
 * provides getRedirectURL() and setRedirectURL()
 * methods to set and get the redirect URL on the stub.
 *
 */
public class FacesResponse extends HttpServletResponseWrapper
{
    /**
     * Constructs a FacesResponse and sets the stub and the
     * HttpServletResponse this wraps
     * @param stub the stub used to maintain shared state
     */
    public FacesResponse(FacesContentStubImpl stub,
                         ServletContext servletContext,
                         HttpServletRequest httpRequest,
                         HttpServletResponse httpResponse)
    {
        // State for the exception cause and redirect URL is kept on the stub, not in this wrapper,
        // so every FacesResponse built over the same stub reads and writes the same values.
        super(httpResponse);

        this.servletContext = servletContext;
        this.httpRequest = httpRequest;
        this.stub = stub;
    }
    
    /**
     * Returns the Throwable state from the stub
     * @return the Throwable from the stub
     */
    public Throwable getExceptionCause()
    {
        return stub.getExceptionCause();
    }
    
    /**
     * Sets the Throwable state in the stub
     * @param exceptionCause the Processing Exception
     */
    public void setExceptionCause(Throwable exceptionCause)
    {
        stub.setExceptionCause(exceptionCause);
    }
    
    /**
     * Returns the redirectURL state from the stub
     * @return the redirect url from the stub
     */
    public String getRedirectURL()
    {
        return stub.getRedirectURL();
    }

    /**
     * Sets the redirectURL state in the stub
     * @param redirectURL the redirect url
     */
    public void setRedirectURL(String redirectURL)
    {
        stub.setRedirectURL(redirectURL);
    }

    // URLRewriter does this work
    public String encodeActionURL(String url) throws URISyntaxException {
        URLRewriter urlRewriter = stub.getURLRewriter();

        // With no rewriter on the stub, this falls back to the wrapped response's plain encodeURL.
        if (urlRewriter != null) {
            MutableURI mutableURI = new MutableURI(url, true);  // When set to true, scheme relative 
                                                                // URLs are preserved.
            urlRewriter.rewriteURL(servletContext, httpRequest, this, mutableURI,
                                   URLType.ACTION, httpRequest.isSecure());

            // With the amp entity off, query separators stay raw: "a=1&b=2" is returned as
            // written, not as "a=1&amp;b=2".
            URIContext context = MutableURI.getDefaultContext();
            // When set to true, the '&' character is encoded into '&amp;'.
            context.setUseAmpEntity(false);
            return mutableURI.getURIString(context);
        }
        else {
            return encodeURL(url);
        }
    }

    // URLRewriter does this work
    public String encodeResourceURL(String url) throws URISyntaxException {
        URLRewriter urlRewriter = stub.getURLRewriter();

        if (urlRewriter != null) {
            MutableURI mutableURI = new MutableURI(url, true);  // When set to true, scheme relative 
                                                                // URLs are preserved.
            urlRewriter.rewriteURL(servletContext, httpRequest, this, mutableURI,
                                   URLType.RESOURCE, httpRequest.isSecure());

            URIContext context = MutableURI.getDefaultContext();
            // When set to true, the '&' character is encoded into '&amp;'.
            context.setUseAmpEntity(false);
            return mutableURI.getURIString(context);
        }
        else {
            return encodeURL(url);
        }
    }

    private final FacesContentStubImpl stub;
    private final ServletContext servletContext;
    private final HttpServletRequest httpRequest;
}
