package com.bea.portlet.adapter.faces.context;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

/**
 * The request parameter values map: each parameter's values as a String[], read only.
 */
public class FacesPortletRequestParameterValuesMap extends FacesPortletMap {
  private final HttpServletRequest request;

  public FacesPortletRequestParameterValuesMap(HttpServletRequest request) {
    this.request = request;
  }

  protected Enumeration names() {
    return request.getParameterNames();
  }

  protected Object value(String name) {
    return request.getParameterValues(name);
  }
}
