/*
 * Maps each request header name to all its values as a String array, re-read from the request on
 * every lookup.
 */
package com.bea.portlet.adapter.faces.context;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * The request header values map: each header's values as a String[], read only.
 */
public class FacesPortletRequestHeaderValuesMap extends FacesPortletMap {
  private final HttpServletRequest request;

  public FacesPortletRequestHeaderValuesMap(HttpServletRequest request) {
    this.request = request;
  }

  protected Enumeration names() {
    return request.getHeaderNames();
  }

  protected Object value(String name) {
    Enumeration values = request.getHeaders(name);
    // An absent header, or one without values, gives null rather than a zero-length array.
    if (values == null || !values.hasMoreElements()) {
      return null;
    }
    // Collections.list drains the Enumeration into a list in header order.
    List list = Collections.list(values);
    return list.toArray(new String[list.size()]);
  }
}
