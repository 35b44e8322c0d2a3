/*
 * Reads a content-presentation element's style and class once. Each is taken from an attribute or
 * a child element and is null when absent.
 */
package com.bea.portlet.container.dd.weblogicportlet;

import org.w3c.dom.Element;

/**
 * content-presentation: style and class.
 */
public class ContentPresentationType {

    private final String style;
    /**
     * Named class1 because Object.getClass is final, so no getter named getClass can be declared.
     */
    private final String class1;

    ContentPresentationType(Element e) {
        this.style = DdElement.value(e, "style");
        this.class1 = DdElement.value(e, "class");
    }

    public String getStyle() {
        return style;
    }

    /** The "class" value. */
    public String getClass1() {
        return class1;
    }
}
