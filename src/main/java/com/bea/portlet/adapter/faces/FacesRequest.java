package com.bea.portlet.adapter.faces;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.beehive.netui.core.urls.URLRewriter;

/**
 *  Generic servlet request wrapper class, suited to the virtual
 *  request paradigm needed by the PortletAdapter
 * 
 */
public class FacesRequest extends HttpServletRequestWrapper
{
    
    /**
     * Attribute names under which the stub exposes the URL rewriter and the event mappings while a
     * phase runs.
     */
    public static final String URL_REWRITER = "BEAFACESURLREWRITER";
    public static final String FACES_EVENT_MAPPINGS = "BEAFACESEVENTMAPPINGS";
    /**
     * Content URI, scope key, scoped attributes and dispatcher factory all live on the stub, so
     * every FacesRequest made by one stub shares them; only the client flag belongs to each
     * wrapper.
     */
    private final FacesContentStubImpl stub;
    private boolean isClientRequest;
    
    /**
     * Constructor
     * @param stub the Faces FacesContentStubImpl
     * @param httpServletRequest the wrapped request
     * @param isClientRequest true if the request comes from a client side invocation
     */
    public FacesRequest(
        FacesContentStubImpl stub,
        HttpServletRequest httpServletRequest,
        boolean isClientRequest
    )
    {
        super( httpServletRequest );
        this.stub = stub;
        this.isClientRequest = isClientRequest;
    }
    /**
     * Prepare the reqeust for a forward. Ensures the 
     * contentURI is set.
     *  
     * @param newURI the contetnURI of the resource containing Faces
     * the request will be forwarded to.
     */
    public void setUpForForward(String newURI)
    {
        stub.setContentURI(newURI);
    }
    /**
     * Return the URI of the page that will act as the Faces page.
     */
    public String getContentURI()
    {
        return stub.getContentURI();
    }
    /**
     * Convience method that returns the scoped attributes;
     */
    public Hashtable getRequestAttributes()
    {
        return stub.getRequestAttributes();
    }
    
    /**
     * Indicates that this FacesRequest wrapper is handling a request from the client
     */
    public boolean isClientRequest()
    {
        return isClientRequest;
    }
    
    /**
     * Convience method to set request attributes onto the stub.
     */
    public void setRequestAttributes( Hashtable scopedAttributes )
    {
        stub.setRequestAttributes(scopedAttributes);
    }
    
    public void setContentURI( String newURI )
    {
        stub.setContentURI( newURI );
    }

    /**
     * @see javax.servlet.ServletRequest#getAttribute(java.lang.String)
     */
    public Object getAttribute( String name )
    {
        // A scoped value hides a wrapped-request attribute of the same name; the wrapped request
        // is consulted only when the scoped table has no entry.
        Object value = stub.getRequestAttributes().get(name);
        
        if ( value == null )
        {
            value = super.getAttribute(name);
        }
        return value;
    }
    
    /**
     * Set a scoped attribute...
     */
    public void setAttribute( String name, Object value)
    {
        // Writes go only to the scoped table, never to the wrapped request. A null name is ignored
        // and a null value removes the entry, which also keeps null out of the Hashtable.
        if ( name != null )
       {	
	        if ( value == null )
	        {
	            stub.getRequestAttributes().remove(name);
	        }
	        else
	        {
	            stub.getRequestAttributes().put(name, value);
	        }
        }
    }
    
    /**
     * remove an attribute.
     */
    public void removeAttribute( String name )
    {
        if ( name != null )
        {
            // A name held in both the wrapped request and the scoped table is removed from both,
            // so getAttribute no longer finds it.
            Object previousValue = super.getAttribute(name);
            
            // remove the attribute from the non-scoped name space.
            if ( previousValue != null )
            {
                super.removeAttribute(name);
            }
            // remove it from the scoped space too.
            stub.getRequestAttributes().remove(name);
        }
    }
    
    /**
     * Get a scoped attribute
     */
    public Object getScopedAttribute( String name )
    {
        return stub.getRequestAttributes().get(name);
    }
    
    public Enumeration getAttributeNames()
    {
        Enumeration enumeration = super.getAttributeNames();
        
        // The Hashtable removes names found in both sources; the resulting order is unspecified.
        Hashtable names = new Hashtable();
        
        while( enumeration.hasMoreElements() )
        {
            Object key = enumeration.nextElement();
            names.put( key, key);
        }
        
        enumeration = stub.getRequestAttributes().keys();
        
        while( enumeration.hasMoreElements() )
        {
            Object key = enumeration.nextElement();
            names.put( key, key);
        }
        
        return names.keys();
    }
    
    /**
     * Get the scoped names of attributes
     */
    public Enumeration getScopedAttributeNames()
    {
        return stub.getRequestAttributes().keys();
    }
    
    /**
     * Get the scoped attributes map
     */
    public Hashtable getScopedAttributesMap()
    {
        return stub.getRequestAttributes();
    }
    
    public String getScopeKey()
    {
        return stub.getScopeKey();
    }
    
    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequestWrapper#getServletPath()
     */
    public String getServletPath()
    {
        // The servlet path reports the content URI, and getPathInfo always returns null.
        return stub.getContentURI();
    }
    
    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequestWrapper#getPathInfo()
     */
    public String getPathInfo() {
        // the virtual request has no path info
        return null;
    }
    
    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequestWrapper#getRequestURI()
     */
    public String getRequestURI()
    {
        // Example: context path "/app" and content URI "/faces/page.jsp" give
        // "/app/faces/page.jsp".
        String requestURI = stub.getContentURI();
        String contextPath = super.getContextPath();
        if ( contextPath != null )
        {
            requestURI = contextPath + requestURI;   
        }
        return requestURI;
    }
    
    public RequestDispatcherFactory getRequestDispatcherFactory()
    {
        return stub.getRequestDispatcherFactory();
    }

    public void setRequestDispatcherFactory(
        RequestDispatcherFactory requestDispatcherFactory)
    {
        stub.setRequestDispatcherFactory(requestDispatcherFactory);
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#getRequestDispatcher(java.lang.String)
     */
    public RequestDispatcher getRequestDispatcher(final String uri) {
        RequestDispatcher requestDispatcher = null;

        RequestDispatcherFactory requestDispatcherFactory =
            stub.getRequestDispatcherFactory();

        // The factory gets a fallback dispatcher that resolves the URI through the wrapped request
        // only when forward or include is called. If the factory returns null, or none is set, the
        // wrapped request's own dispatcher is used.
        if (requestDispatcherFactory != null) {
            requestDispatcher =
                requestDispatcherFactory.getRequestDispatcher(
                    uri, new RequestDispatcher() {
                        public void forward(ServletRequest request, ServletResponse response)
                            throws ServletException, IOException
                        {
                            FacesRequest.super.getRequestDispatcher(uri).forward(request, response);
                        }
                        public void include(ServletRequest request, ServletResponse response) throws ServletException, IOException {
                            FacesRequest.super.getRequestDispatcher(uri).include(request, response);
                        }
                    }
            );
        }

        if (requestDispatcher == null) {
            requestDispatcher =
                super.getRequestDispatcher(uri);
        }

        return requestDispatcher;
    }
    
    public URLRewriter getURLRewriter()
    {
        return stub.getURLRewriter();
    }

    /**
     * Creates request dispatchers that wrap the default dispatcher for a URI.
     */
    public interface RequestDispatcherFactory {
        /**
         * Returns a dispatcher for the URI; requestDispatcher is the fallback for plain
         * dispatching, and returning null makes the caller use the wrapped request's dispatcher.
         */
        RequestDispatcher getRequestDispatcher(
            String uri, RequestDispatcher requestDispatcher
        );
    }
}
