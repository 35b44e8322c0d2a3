package com.bea.portlet.container.dd.weblogicportlet;

import org.w3c.dom.Element;

/**
 * titlebar-presentation: id, style, class, skeleton-uri, properties and icon-url.
 */
public class TitlebarPresentationType {

    private final String id;
    private final String style;
    private final String class1;
    private final String skeletonUri;
    private final String properties;
    private final String iconUrl;

    TitlebarPresentationType(Element e) {
        this.id = DdElement.value(e, "id");
        this.style = DdElement.value(e, "style");
        this.class1 = DdElement.value(e, "class");
        this.skeletonUri = DdElement.value(e, "skeleton-uri");
        this.properties = DdElement.value(e, "properties");
        this.iconUrl = DdElement.value(e, "icon-url");
    }

    public String getId() {
        return id;
    }

    public String getStyle() {
        return style;
    }

    /** The "class" value. */
    public String getClass1() {
        return class1;
    }

    public String getSkeletonUri() {
        return skeletonUri;
    }

    public String getProperties() {
        return properties;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
