package com.bea.portlet.adapter.faces.context;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

/**
 * The request header map: each header's first value, looked up without regard to case, read only.
 */
public class FacesPortletRequestHeaderMap extends FacesPortletMap {
  private final HttpServletRequest request;

  public FacesPortletRequestHeaderMap(HttpServletRequest request) {
    this.request = request;
  }

  protected Enumeration names() {
    return request.getHeaderNames();
  }

  protected Object value(String name) {
    return request.getHeader(name);
  }
}
