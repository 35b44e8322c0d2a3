/*
 * Adds the icon-url value on top of whatever PresentationType reads from the same element, which
 * the super call does first.
 */
package com.bea.portlet.container.dd.weblogicportlet;

import org.w3c.dom.Element;

/**
 * titlebar-presentation: id, style, class, skeleton-uri, properties and icon-url.
 */
public class TitlebarPresentationType extends PresentationType {

    private final String iconUrl;

    TitlebarPresentationType(Element e) {
        super(e);
        this.iconUrl = DdElement.value(e, "icon-url");
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
