/*
 * Answers a portlet's PortletConfig from its PortletDescriptor and a default namespace fixed at
 * construction. The namespace is handed to the descriptor whenever event QNames are read. Array
 * answers from the descriptor are wrapped as enumerations. Only the public render parameter names
 * are checked for null, and they give an empty enumeration in that case. The context comes from
 * PortletContextManager, which ignores the descriptor, so every portlet in the application gets
 * the same one.
 */
package com.bea.portlet.container;

import com.bea.portlet.container.descriptor.PortletDescriptor;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.portlet.PortletConfig;
import javax.portlet.PortletContext;
import javax.xml.namespace.QName;

/**
 * The PortletConfig a portlet is initialised with, read from its descriptor.
 */
public class PortletConfigImpl implements PortletConfig {

    private final PortletDescriptor descriptor;
    private final String defaultNamespace;

    public PortletConfigImpl(PortletDescriptor descriptor, String defaultNamespace) {
        this.descriptor = descriptor;
        this.defaultNamespace = defaultNamespace;
    }

    public String getPortletName() {
        return descriptor.getPortletName();
    }

    public PortletContext getPortletContext() {
        return PortletContextManager.getPortletContext(descriptor);
    }

    /**
     * The portlet's resource bundle for the locale, backed by the portlet-info of portlet.xml.
     */
    public ResourceBundle getResourceBundle(Locale locale) {
        return descriptor.getResourceBundle(locale);
    }

    public String getInitParameter(String name) {
        // A null name is rejected here, before the descriptor sees it.
        if (name == null) {
            throw new IllegalArgumentException("The init parameter name must not be null");
        }
        return descriptor.getInitParameter(name);
    }

    @SuppressWarnings("unchecked")
    public Enumeration<String> getInitParameterNames() {
        return descriptor.getInitParameterNames();
    }

    public Enumeration<String> getPublicRenderParameterNames() {
        String[] names = descriptor.getSupportedPublicRenderParameters();
        // A null array from the descriptor becomes an empty enumeration instead of an exception.
        return Collections.enumeration(names == null ? Collections.<String>emptyList() : Arrays.asList(names));
    }

    public String getDefaultNamespace() {
        return defaultNamespace;
    }

    public Enumeration<QName> getPublishingEventQNames() {
        // The descriptor must return a non-null array here, since it goes straight to
        // Arrays.asList.
        return Collections.enumeration(Arrays.asList(descriptor.getSupportedPublishingEvents(defaultNamespace)));
    }

    public Enumeration<QName> getProcessingEventQNames() {
        return Collections.enumeration(Arrays.asList(descriptor.getSupportedProcessingEvents(defaultNamespace)));
    }

    public Enumeration<Locale> getSupportedLocales() {
        return Collections.enumeration(Arrays.asList(descriptor.getSupportedLocales()));
    }

    public Map<String, String[]> getContainerRuntimeOptions() {
        // A read-only view: portlet code cannot change the descriptor's map through it, but later
        // changes to that map show through.
        return Collections.unmodifiableMap(descriptor.getContainerRuntimeOptions());
    }

    /**
     * An Enumeration over a Set.
     */
    public static class SetEnumerator<T> implements Enumeration<T> {
        /**
         * Taken once at construction, so the enumeration walks the set in its iteration order.
         * nextElement past the end throws NoSuchElementException, as Iterator.next does.
         */
        private final Iterator<T> iterator;

        public SetEnumerator(Set<T> set) {
            this.iterator = set.iterator();
        }

        public boolean hasMoreElements() {
            return iterator.hasNext();
        }

        public T nextElement() {
            return iterator.next();
        }
    }
}
