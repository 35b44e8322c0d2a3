package com.bea.portlet.container.dd.weblogicportlet;

import com.bea.wsrp.util.DomUtils;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Reading of weblogic-portlet.xml elements: a simple value is an attribute of the element or the
 * trimmed text of a child element of that name (attribute first); null when neither is there.
 */
abstract class DdElement {

    static String value(Element e, String name) {
        if (e.hasAttribute(name)) {
            return e.getAttribute(name).trim();
        }
        return DomUtils.trim(DomUtils.getTextContent(DomUtils.findFirstChildElement(e, name)));
    }

    static String[] values(Element e, String name) {
        List<Element> kids = DomUtils.findAllChildElements(e, name);
        String[] result = new String[kids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = DomUtils.trim(DomUtils.getTextContent(kids.get(i)));
        }
        return result;
    }

    static Element child(Element e, String name) {
        return DomUtils.findFirstChildElement(e, name);
    }

    static List<Element> children(Element e, String name) {
        return DomUtils.findAllChildElements(e, name);
    }
}
