/*
 * Maps each request parameter name to one value through getParameter, so a parameter sent several
 * times shows only one value here; the parameter values map gives them all.
 */
package com.bea.portlet.adapter.faces.context;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

/**
 * The request parameter map: each parameter's first value, read only.
 */
public class FacesPortletRequestParameterMap extends FacesPortletMap {
  private final HttpServletRequest request;

  public FacesPortletRequestParameterMap(HttpServletRequest request) {
    this.request = request;
  }

  protected Enumeration names() {
    return request.getParameterNames();
  }

  protected Object value(String name) {
    return request.getParameter(name);
  }
}
