/*
 * Exposes a filter descriptor's name and init parameters through the portlet FilterConfig
 * interface, reading the descriptor on each call rather than copying its values.
 */
package com.bea.portlet.container;

import com.bea.portlet.container.descriptor.FilterDescriptor;

import java.util.Enumeration;

import javax.portlet.PortletContext;
import javax.portlet.filter.FilterConfig;

public class FilterConfigImpl implements FilterConfig {
    protected FilterDescriptor descriptor;

    public FilterConfigImpl(FilterDescriptor desc) {
        this.descriptor = desc;
    }

    public String getFilterName() {
        return this.descriptor.getFilterName();
    }

    public PortletContext getPortletContext() {
        // The context is looked up on each call with a null argument, not taken from the
        // descriptor.
        return PortletContextManager.getPortletContext(null);
    }

    public String getInitParameter(String name) {
        // The map's values are read as Strings, so a value of any other type throws
        // ClassCastException.
        return this.descriptor.getInitParams().get(name);
    }

    public Enumeration<String> getInitParameterNames() {
        // Names come from the key set of the same init-parameter map that getInitParameter reads.
        return new PortletConfigImpl.SetEnumerator<String>(this.descriptor.getInitParams().keySet());
    }
}
