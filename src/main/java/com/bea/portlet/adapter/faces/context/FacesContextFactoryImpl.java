/*
 * Chooses how a FacesContext is built for each request. When both the request and response wrapper
 * chains contain the adapter's FacesRequest and FacesResponse, it builds its own
 * ExternalContextImpl and FacesContextImpl. Otherwise it asks the factory it wraps and, for a
 * portlet render request and response, wraps that result in a JavaPortletFacesContextAdapter.
 */
package com.bea.portlet.adapter.faces.context;

import com.bea.portlet.adapter.faces.FacesRequest;
import com.bea.portlet.adapter.faces.FacesResponse;

import javax.faces.FacesException;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextFactory;
import javax.faces.lifecycle.Lifecycle;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * FacesContextFactory implementation for JSF Portlet Adapter.
 */
public final class FacesContextFactoryImpl extends FacesContextFactory {
  public FacesContextFactoryImpl(FacesContextFactory previous) {
    this.previous = previous;
  }

  public FacesContext getFacesContext(
    Object context,
    Object request,
    Object response,
    Lifecycle lifecycle) throws FacesException {

    // All four arguments are required, even though lifecycle is only passed on in the delegated
    // branch.
    if ((context == null) || (request == null) ||
      (response == null) || (lifecycle == null)) {
      throw new NullPointerException();
    }

    if (chainContainsFacesRequest(request) && chainContainsFacesResponse(response)) {
      // The request and response casts hold because the chain checks only succeed on
      // HttpServletRequest and HttpServletResponse objects.
      ExternalContextImpl externalContext = new ExternalContextImpl((ServletContext) context,
                                                             (HttpServletRequest) request,
                                                             (HttpServletResponse) response);

      return new FacesContextImpl(externalContext);
    }
    else {
      FacesContext facesContext =
        this.previous.getFacesContext(context, request, response, lifecycle);

      // A null context from the wrapped factory, or a request and response pair that are not
      // RenderRequest and RenderResponse, is returned without the adapter.
      if ((facesContext != null) && (request instanceof RenderRequest)
        && (response instanceof RenderResponse)) {
        facesContext = new JavaPortletFacesContextAdapter(facesContext);
      }

      return facesContext;
    }
  }

  /**
   * Unlike the unwrapping in ExternalContextImpl, each wrapper is unwrapped before its inner
   * request is tested. The walk ends at the first layer that is not an HttpServletRequestWrapper,
   * and anything that is not an HttpServletRequest gives false.
   */
  private boolean chainContainsFacesRequest(Object request) {
    if (request instanceof HttpServletRequest) {
      HttpServletRequest httpServletRequest = (HttpServletRequest) request;
      if (httpServletRequest instanceof FacesRequest) {
        return true;
      }

      ServletRequest currentRequest = httpServletRequest;
      while (currentRequest instanceof HttpServletRequestWrapper) {
        currentRequest = ((HttpServletRequestWrapper) currentRequest).getRequest();
        if (currentRequest instanceof FacesRequest) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Same walk as chainContainsFacesRequest, but over HttpServletResponseWrapper layers.
   */
  private boolean chainContainsFacesResponse(Object response) {
    if (response instanceof HttpServletResponse) {
      HttpServletResponse httpServletResponse = (HttpServletResponse) response;
      if (httpServletResponse instanceof FacesResponse) {
        return true;
      }

      ServletResponse currentResponse = httpServletResponse;
      while (currentResponse instanceof HttpServletResponseWrapper) {
        currentResponse = ((HttpServletResponseWrapper) currentResponse).getResponse();
        if (currentResponse instanceof FacesResponse) {
          return true;
        }
      }
    }

    return false;
  }

  private final FacesContextFactory previous;
}
