/*
 * Reads one portlet-mode element: name and markup-uri as simple values, plus an optional
 * button-presentation child.
 */
package com.bea.portlet.container.dd.weblogicportlet;

import org.w3c.dom.Element;

/**
 * portlet-mode: name, markup-uri and button-presentation.
 */
public class PortletModeType {

    private final String name;
    private final String markupUri;
    private final ButtonPresentationType buttonPresentation;

    PortletModeType(Element e) {
        this.name = DdElement.value(e, "name");
        this.markupUri = DdElement.value(e, "markup-uri");
        Element buttonElement = DdElement.child(e, "button-presentation");
        // Only the first button-presentation child is read; with none, getButtonPresentation
        // returns null.
        this.buttonPresentation = buttonElement == null ? null : new ButtonPresentationType(buttonElement);
    }

    public String getName() {
        return name;
    }

    public String getMarkupUri() {
        return markupUri;
    }

    public ButtonPresentationType getButtonPresentation() {
        return buttonPresentation;
    }
}
