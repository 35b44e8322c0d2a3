package com.bea.portlet.adapter.faces;

import java.io.IOException;
import java.util.Map;

import javax.faces.FacesException;
import javax.faces.context.FacesContext;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An interface that serves as the contract between netui and faces.
 * 
 */
public interface FacesContentStub
{
    /**
     * Used to pass to client application the ability to create a FacesRequest for 
     * each portlet render invocation
     *
     * @Deprecated Use {@link #getFacesRequest(HttpServletRequest, String, String, boolean)}
     * @param httpServletRequest the httpServletRequest.
     * @param contentURI the content URI.
     * @param scopeKey the scope key.
     * @return the FacesRequest.
     */
    @Deprecated
    public FacesRequest getFacesRequest(
        HttpServletRequest httpServletRequest,
        String contentURI,
        String scopeKey
    );

    /**
     * Used to pass to client application the ability to create a FacesRequest for 
     * each client invocation
     *
     * @param httpServletRequest the httpServletRequest.
     * @param contentURI the content URI.
     * @param scopeKey the scope key.
     * @param isClientRequest pass in true if the request is the result of a client side
     * invocation, false if it is a server side invocation
     * @return the FacesRequest.
     */
    public FacesRequest getFacesRequest(
        HttpServletRequest httpServletRequest,
        String contentURI,
        String scopeKey,
        boolean isClientRequest
    );

    /**
     * Used to pass to client application the ability to create a FacesResponse for
     * each portlet render invocation
     *
     * @param facesRequest the faces request.
     * @param httpServletResponse the httpServletResponse.
     * @return the FacesResponse.
     */
    public FacesResponse getFacesResponse(
        ServletContext servletContext,
        FacesRequest facesRequest,
        HttpServletResponse httpServletResponse
    );

    /**
     * Register the faces event mappings with the faces application.
     * @param facesEventMappings the faces event mappings.
     */
    public void registerFacesEventMappings(Map<String, String> facesEventMappings);

    /**
     *  The netui implementation of the PortletAdapter calls into this method during its
     *  performAction call.
     *  
     * @param facesRequest the facesRequest.
     * @param facesResponse the facesResponse.
     * @param executeRequestDispatcher callback object that will actually cause a dispatch to occur.
     * @throws FacesException
     */
    public void processAction(
            ServletContext servletContext,
        FacesRequest facesRequest, FacesResponse facesResponse,
        ExecuteRequestDispatcher executeRequestDispatcher
    )
        throws IOException, FacesException;

    /**
     *  The netui implementation of the PortletAdapter calls into this method duting
     *  its render call.
     *  
     * @param facesRequest the faces request.
     * @param facesResponse the facesResponse.
     * @throws IOException
     * @throws FacesException
     */
    public void render(
        ServletContext servletContext,
        FacesRequest facesRequest, FacesResponse facesResponse
    )
        throws IOException, FacesException;

    /**
     * Callback that takes over forwards and includes made through a FacesRequest while the stub's
     * processAction runs. The stub implementation falls back to the plain dispatcher when null is
     * passed in place of a callback. Outside processAction the request's own dispatcher factory
     * applies instead.
     */
    public interface ExecuteRequestDispatcher
    {
        /**
         * Receives the container dispatcher and the requested URI, so an implementation may
         * delegate to requestDispatcher.forward or handle the URI itself.
         */
        void forward(
            FacesContext facesContext,
            RequestDispatcher requestDispatcher,
            String uri,
            ServletRequest servletRequest,
            ServletResponse servletResponse
        ) throws ServletException, IOException;

        /**
         * Same contract as forward, for includes; the faces context passed in is the one created
         * for the current action.
         */
        void include(
            FacesContext facesContext,
            RequestDispatcher requestDispatcher,
            String uri,
            ServletRequest servletRequest,
            ServletResponse servletResponse
        ) throws ServletException, IOException;
    }
}
