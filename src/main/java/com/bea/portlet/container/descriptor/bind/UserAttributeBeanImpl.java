/*
 * Builds a user attribute entry from its element in the constructor: descriptions become
 * DescriptionBeanImpl objects in document order, the name is the raw text of the first name child,
 * and the id attribute is kept.
 */
package com.bea.portlet.container.descriptor.bind;

import com.bea.wsrp.util.DomUtils;

import java.util.List;

import org.w3c.dom.Element;

public class UserAttributeBeanImpl implements UserAttributeBean {
    private final DescriptionBean descriptions[];
    private final String name;
    private final String id;

    public UserAttributeBeanImpl(Element root) {
        final List<Element> descriptionsKids = DomUtils.findAllChildElements(root, "description");
        int descriptionsLen = descriptionsKids.size();
        descriptions = new DescriptionBean[descriptionsLen];
        for (int i = 0; i < descriptionsLen; i++) {
            descriptions[i] = new DescriptionBeanImpl(descriptionsKids.get(i));
        }

        // The name is stored without DomUtils.trim, so surrounding whitespace in the element text
        // remains.
        name = DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "name"));

        // Both an absent id attribute and an empty one become null.
        final String idStr = root.getAttribute("id");
        if (idStr == null || idStr.length() == 0) {
            id = null;
        } else {
            id = idStr;
        }
    }


    public DescriptionBean[] getDescriptions() {
        return descriptions;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
