/*
 * Base reader for presentation elements. Its constructor takes id, style, class, skeleton-uri and
 * properties from the element before a subclass constructor reads its own values. Each value is
 * null when it is given neither as an attribute nor as a child element.
 */
package com.bea.portlet.container.dd.weblogicportlet;

import org.w3c.dom.Element;

/**
 * What titlebar-presentation and button-presentation share: id, style, class, skeleton-uri and
 * properties.
 */
public abstract class PresentationType {

    private final String id;
    private final String style;
    private final String class1;
    private final String skeletonUri;
    private final String properties;

    PresentationType(Element e) {
        // An attribute value is trimmed, so id=" a " gives "a".
        this.id = DdElement.value(e, "id");
        this.style = DdElement.value(e, "style");
        this.class1 = DdElement.value(e, "class");
        this.skeletonUri = DdElement.value(e, "skeleton-uri");
        this.properties = DdElement.value(e, "properties");
    }

    public String getId() {
        return id;
    }

    public String getStyle() {
        return style;
    }

    /** The "class" value. */
    public String getClass1() {
        // The "class" value, kept as class1 because getClass cannot be overridden.
        return class1;
    }

    public String getSkeletonUri() {
        return skeletonUri;
    }

    public String getProperties() {
        return properties;
    }
}
