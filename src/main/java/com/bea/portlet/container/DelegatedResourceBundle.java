package com.bea.portlet.container;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * A portlet's resource bundle: keys of the named bundle first, then those declared inline in
 * portlet.xml (portlet-info). The inline bundle may be null.
 */
public class DelegatedResourceBundle extends ResourceBundle {

    private final ResourceBundle named;
    private final ResourceBundle inline;

    public DelegatedResourceBundle(ResourceBundle named, ResourceBundle inline) {
        this.named = named;
        this.inline = inline;
    }

    protected Object handleGetObject(String key) {
        if (named.containsKey(key)) {
            return named.getObject(key);
        }
        return inline != null && inline.containsKey(key) ? inline.getObject(key) : null;
    }

    public Enumeration<String> getKeys() {
        Set<String> keys = new LinkedHashSet<String>(Collections.list(named.getKeys()));
        if (inline != null) {
            keys.addAll(Collections.list(inline.getKeys()));
        }
        return Collections.enumeration(keys);
    }

    public Locale getLocale() {
        return named.getLocale();
    }
}
