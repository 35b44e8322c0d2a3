/*
 * Exposes the request's cookies as a map keyed by cookie name, re-reading getCookies on every
 * names or value call, so a request without cookies gives an empty enumeration and null values.
 */
package com.bea.portlet.adapter.faces.context;

import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * The request cookie map: cookie name to the first Cookie of that name, read only.
 */
public class FacesPortletRequestCookieMap extends FacesPortletMap {
  private final HttpServletRequest request;

  public FacesPortletRequestCookieMap(HttpServletRequest request) {
    this.request = request;
  }

  protected Enumeration names() {
    Vector<String> names = new Vector<String>();
    Cookie[] cookies = request.getCookies();
    if (cookies != null) {
      for (Cookie cookie : cookies) {
        // Several cookies may share a name, so the Vector keeps each name once, in the order first
        // seen.
        if (!names.contains(cookie.getName())) {
          names.add(cookie.getName());
        }
      }
    }
    return names.elements();
  }

  protected Object value(String name) {
    Cookie[] cookies = request.getCookies();
    if (cookies != null) {
      for (Cookie cookie : cookies) {
        if (cookie.getName().equals(name)) {
          return cookie;
        }
      }
    }
    return null;
  }
}
