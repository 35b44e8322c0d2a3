/*
 * Backs the faces application map with the servlet context's attributes: reads, writes and
 * removals go straight to the context, so every request of the web application sees the same
 * entries and any change at once.
 */
package com.bea.portlet.adapter.faces.context;

import java.util.Enumeration;

import javax.servlet.ServletContext;

/**
 * The application map: the attributes of the servlet context.
 */
public class FacesPortletApplicationMap extends FacesPortletMap {
  private final ServletContext servletContext;

  public FacesPortletApplicationMap(ServletContext servletContext) {
    this.servletContext = servletContext;
  }

  protected Enumeration names() {
    return servletContext.getAttributeNames();
  }

  protected Object value(String name) {
    return servletContext.getAttribute(name);
  }

  protected void store(String name, Object value) {
    servletContext.setAttribute(name, value);
  }

  protected void erase(String name) {
    servletContext.removeAttribute(name);
  }
}
