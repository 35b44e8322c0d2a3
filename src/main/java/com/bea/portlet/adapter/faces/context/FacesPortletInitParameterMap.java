/*
 * Backs the faces init parameter map with the servlet context's init parameters; it overrides
 * neither store nor erase, so put and remove throw UnsupportedOperationException.
 */
package com.bea.portlet.adapter.faces.context;

import java.util.Enumeration;

import javax.servlet.ServletContext;

/**
 * The init parameter map: the servlet context's init parameters, read only.
 */
public class FacesPortletInitParameterMap extends FacesPortletMap {
  private final ServletContext servletContext;

  public FacesPortletInitParameterMap(ServletContext servletContext) {
    this.servletContext = servletContext;
  }

  protected Enumeration names() {
    return servletContext.getInitParameterNames();
  }

  protected Object value(String name) {
    return servletContext.getInitParameter(name);
  }
}
