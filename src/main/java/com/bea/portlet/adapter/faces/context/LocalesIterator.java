package com.bea.portlet.adapter.faces.context;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * Iterates the request's locales, given as an Enumeration; remove is not supported.
 */
public class LocalesIterator implements Iterator {
  private final Enumeration locales;

  public LocalesIterator(Enumeration locales) {
    this.locales = locales;
  }

  public boolean hasNext() {
    return locales.hasMoreElements();
  }

  public Object next() {
    return locales.nextElement();
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }
}
