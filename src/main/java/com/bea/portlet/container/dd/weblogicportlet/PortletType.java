/*
 * Reads a portlet element's portlet-name, its user-property-set and all of its supports children,
 * keeping them in document order.
 */
package com.bea.portlet.container.dd.weblogicportlet;

import java.util.List;

import org.w3c.dom.Element;

/**
 * portlet: portlet-name, supports (any number) and user-property-set.
 */
public class PortletType {

    private final String portletName;
    private final SupportsType[] supports;
    private final String userPropertySet;

    PortletType(Element e) {
        this.portletName = DdElement.value(e, "portlet-name");
        List<Element> kids = DdElement.children(e, "supports");
        // Sized from the child count, so a portlet with no supports children gets an empty array
        // rather than null. Two supports elements fill supports[0] and supports[1].
        this.supports = new SupportsType[kids.size()];
        for (int i = 0; i < supports.length; i++) {
            supports[i] = new SupportsType(kids.get(i));
        }
        // If user-property-set is given both as an attribute and as a child element, the attribute
        // wins, because DdElement.value checks it first.
        this.userPropertySet = DdElement.value(e, "user-property-set");
    }

    public String getPortletName() {
        return portletName;
    }

    public SupportsType[] getSupportsArray() {
        return supports;
    }

    public String getUserPropertySet() {
        return userPropertySet;
    }
}
