package com.bea.portlet.adapter.faces;

import org.apache.beehive.netui.core.urls.URLRewriter;

/**
 * Factory class to return a FacesContentStub implementation.
 * 
 */
public class FacesAdapterFactory {

	/**
	 * Default constructor
	 */
    public FacesAdapterFactory() {
    }

    /**
     * Obtain a FacesContentStub
     */
    public static FacesContentStub getFacesContentStub() 
    {
        // Each call returns a new stub, so the content URI, scope key and scoped attributes it
        // holds belong to that instance alone.
        return new FacesContentStubImpl();
    }

    /**
     * Obtain a FacesContentStub
     * @param urlRewriter the URL rewriter used by the stub
     */
    public static FacesContentStub getFacesContentStub(URLRewriter urlRewriter) 
    {
        return new FacesContentStubImpl(urlRewriter);
    }
}
