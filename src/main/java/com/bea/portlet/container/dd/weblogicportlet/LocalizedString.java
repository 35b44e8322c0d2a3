package com.bea.portlet.container.dd.weblogicportlet;

import org.w3c.dom.Element;

/**
 * A text with an optional locale attribute (null when absent).
 */
public class LocalizedString {

    private final String locale;
    private final String value;

    LocalizedString(Element e) {
        this.locale = e.hasAttribute("locale") ? e.getAttribute("locale") : null;
        this.value = e.getTextContent().trim();
    }

    public String getLocale() {
        return locale;
    }

    public String getStringValue() {
        return value;
    }
}
