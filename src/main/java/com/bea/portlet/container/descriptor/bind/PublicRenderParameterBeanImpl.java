/*
 * Builds a public render parameter entry from its DOM element once, in the constructor, and
 * exposes the parsed values through read-only getters. Description children become
 * DescriptionBeanImpl objects, the identifier and name keep their raw element text, and the qname
 * and alias children are read as QNames.
 */
package com.bea.portlet.container.descriptor.bind;

import com.bea.wsrp.util.DomUtils;

import java.util.List;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public class PublicRenderParameterBeanImpl implements PublicRenderParameterBean {
    private final DescriptionBean descriptions[];
    private final String identifier;
    private final QName qname;
    private final String name;
    private final QName aliases[];
    private final String id;


    public PublicRenderParameterBeanImpl(Element root) {
        // One DescriptionBeanImpl is made per description child, in document order; with no such
        // children the array is empty, never null.
        final List<Element> descriptionsKids = DomUtils.findAllChildElements(root, "description");
        int descriptionsLen = descriptionsKids.size();
        descriptions = new DescriptionBean[descriptionsLen];
        for (int i = 0; i < descriptionsLen; i++) {
            descriptions[i] = new DescriptionBeanImpl(descriptionsKids.get(i));
        }
        
        identifier = DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "identifier"));
        qname = DomUtils.getQNameContent(DomUtils.findFirstChildElement(root, "qname"));
        name = DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "name"));

        // Each alias child becomes one QName in document order, so three alias elements give an
        // array of length three.
        final List<Element> aliasesKids = DomUtils.findAllChildElements(root, "alias");
        int aliasesLen = aliasesKids.size();
        aliases = new QName[aliasesLen];
        for (int i = 0; i < aliasesLen; i++) {
            aliases[i] = DomUtils.getQNameContent(aliasesKids.get(i));
        }

        // In the DOM API an absent attribute reads as an empty string, so a missing id and id=""
        // both end up as null here.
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

    public String getIdentifier() {
        return identifier;
    }

    public QName getQname() {
        return qname;
    }

    public String getName() {
        return name;
    }

    /**
     * The internal array itself is returned, so a caller that writes into it changes this bean's
     * state.
     */
    public QName[] getAliases() {
        return aliases;
    }

    public String getId() {
        return id;
    }
}
