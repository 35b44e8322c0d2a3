/*
 * A multi-valued map that keeps keys in insertion order and holds, for each key, an ArrayList of
 * its values in the order they were added.
 */
package com.bea.portlet.container;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

class OrderedQueryParams extends LinkedHashMap {
    /**
     * Goes through put, so values are appended rather than replaced: a=[1] merged with a source
     * holding a=[2] gives a=[1,2].
     */
    public void putAll(OrderedQueryParams source) {
        Iterator iterator = source.keySet().iterator();

        while(iterator.hasNext()) {
            Object key = iterator.next();
            List values = (ArrayList)source.get(key);

            for(int i = 0; i < values.size(); ++i) {
                this.put(key, values.get(i));
            }
        }

    }

    /**
     * Returns the key's first value once it holds more than one, otherwise null: put("a","x")
     * gives null, then put("a","y") gives "x".
     */
    public Object put(Object key, Object value) {
        List current = (List)super.get(key);
        if (current == null) {
            current = new ArrayList();
            super.put(key, current);
        }

        current.add(value);
        return current.size() > 1 ? current.get(0) : null;
    }

    public String getValue(String key) {
        String[] vals = this.getValues(key);
        return vals != null ? vals[0] : null;
    }

    /**
     * Null for a null or absent key; each stored value must be a String or the cast throws
     * ClassCastException.
     */
    public String[] getValues(String key) {
        String[] values = null;
        if (key != null && super.containsKey(key)) {
            List current = (List)super.get(key);
            values = new String[current.size()];

            for(int i = 0; i < current.size(); ++i) {
                values[i] = (String)current.get(i);
            }
        }

        return values;
    }
}
