package com.bea.portlet.adapter.faces.context;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base of the ExternalContext maps: a live Map view over named values of a servlet object (its
 * attributes, parameters, headers...). Subclasses name the entries and read them; a subclass that
 * allows changes writes and removes them too, the others throw UnsupportedOperationException as
 * the ExternalContext contract asks of its read-only maps. Keys that are not strings are absent.
 */
abstract class FacesPortletMap extends AbstractMap<String, Object> {

  /** The names of the entries now present. */
  protected abstract Enumeration names();

  /** The value under the name, or null when there is none. */
  protected abstract Object value(String name);

  protected void store(String name, Object value) {
    throw new UnsupportedOperationException();
  }

  protected void erase(String name) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Object get(Object key) {
    return (key instanceof String) ? value((String) key) : null;
  }

  @Override
  public boolean containsKey(Object key) {
    return get(key) != null;
  }

  @Override
  public Object put(String key, Object value) {
    Object previous = get(key);
    store(key, value);
    return previous;
  }

  @Override
  public Object remove(Object key) {
    Object previous = get(key);
    if (key instanceof String) {
      erase((String) key);
    }
    return previous;
  }

  @Override
  public Set<Map.Entry<String, Object>> entrySet() {
    return new AbstractSet<Map.Entry<String, Object>>() {
      public int size() {
        return nameList().size();
      }

      public Iterator<Map.Entry<String, Object>> iterator() {
        final Iterator<String> names = nameList().iterator();
        return new Iterator<Map.Entry<String, Object>>() {
          private String current;

          public boolean hasNext() {
            return names.hasNext();
          }

          public Map.Entry<String, Object> next() {
            current = names.next();
            return new SimpleEntry<String, Object>(current, value(current)) {
              public Object setValue(Object value) {
                super.setValue(value);
                return put(getKey(), value);
              }
            };
          }

          public void remove() {
            erase(current);
          }
        };
      }
    };
  }

  /** A copy of the names, so entries may be removed while iterating. */
  private List<String> nameList() {
    Enumeration names = names();
    return (names == null) ? Collections.<String>emptyList() : new ArrayList<String>(Collections.list(names));
  }
}
