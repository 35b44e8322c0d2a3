package com.bea.portlet.adapter.faces.context;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

/**
 * The request map: the request's attributes; through a FacesRequest these are its scoped ones.
 */
public class FacesPortletRequestMap extends FacesPortletMap {
  private final HttpServletRequest request;

  public FacesPortletRequestMap(HttpServletRequest request) {
    this.request = request;
  }

  protected Enumeration names() {
    return request.getAttributeNames();
  }

  protected Object value(String name) {
    return request.getAttribute(name);
  }

  protected void store(String name, Object value) {
    request.setAttribute(name, value);
  }

  protected void erase(String name) {
    request.removeAttribute(name);
  }
}
