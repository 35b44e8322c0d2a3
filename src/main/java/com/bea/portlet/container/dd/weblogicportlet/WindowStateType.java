/*
 * Reads one window-state element's name and, only when that child is present, its
 * button-presentation; the getters return these unchanged, with null for a missing button
 * presentation.
 */
package com.bea.portlet.container.dd.weblogicportlet;

import org.w3c.dom.Element;

/**
 * window-state: name and button-presentation.
 */
public class WindowStateType {

    private final String name;
    private final ButtonPresentationType buttonPresentation;

    WindowStateType(Element e) {
        this.name = DdElement.value(e, "name");
        Element buttonElement = DdElement.child(e, "button-presentation");
        this.buttonPresentation = buttonElement == null ? null : new ButtonPresentationType(buttonElement);
    }

    public String getName() {
        return name;
    }

    public ButtonPresentationType getButtonPresentation() {
        return buttonPresentation;
    }
}
