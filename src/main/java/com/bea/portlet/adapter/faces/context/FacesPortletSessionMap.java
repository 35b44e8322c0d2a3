package com.bea.portlet.adapter.faces.context;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The session map of one window: its entries are the session attributes named with the scope key
 * and ":" before the key (scope key "p1", key "bean": attribute "p1:bean"), so windows showing
 * the same view keep apart what JSF stores in the session. A null scope key shows the whole
 * session. Reading never creates a session; writing does.
 */
public class FacesPortletSessionMap extends FacesPortletMap {
  private final HttpServletRequest request;
  private final String prefix;

  public FacesPortletSessionMap(HttpServletRequest request, String scopeKey) {
    this.request = request;
    this.prefix = (scopeKey == null) ? "" : scopeKey + ":";
  }

  protected Enumeration names() {
    HttpSession session = request.getSession(false);
    Vector<String> names = new Vector<String>();
    if (session != null) {
      for (Object name : Collections.list(session.getAttributeNames())) {
        if (((String) name).startsWith(prefix)) {
          names.add(((String) name).substring(prefix.length()));
        }
      }
    }
    return names.elements();
  }

  protected Object value(String name) {
    HttpSession session = request.getSession(false);
    return (session == null) ? null : session.getAttribute(prefix + name);
  }

  protected void store(String name, Object value) {
    request.getSession(true).setAttribute(prefix + name, value);
  }

  protected void erase(String name) {
    HttpSession session = request.getSession(false);
    if (session != null) {
      session.removeAttribute(prefix + name);
    }
  }
}
