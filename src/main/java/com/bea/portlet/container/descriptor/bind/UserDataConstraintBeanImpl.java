/*
 * Parses a user-data-constraint element into final fields in the constructor: descriptions in
 * document order, the text of the first transport-guarantee child, and the id attribute with empty
 * turned into null.
 */
package com.bea.portlet.container.descriptor.bind;

import com.bea.wsrp.util.DomUtils;

import java.util.List;

import org.w3c.dom.Element;

public class UserDataConstraintBeanImpl implements UserDataConstraintBean {
    private final DescriptionBean descriptions[];
    private final String transportGuarantee;
    private final String id;

    public UserDataConstraintBeanImpl(Element root) {
        final List<Element> descriptionsKids = DomUtils.findAllChildElements(root, "description");
        int descriptionsLen = descriptionsKids.size();
        descriptions = new DescriptionBean[descriptionsLen];
        for (int i = 0; i < descriptionsLen; i++) {
            descriptions[i] = new DescriptionBeanImpl(descriptionsKids.get(i));
        }

        // The guarantee text is kept exactly as written, with no trimming and no case change, so
        // comparisons against it must match the descriptor's spelling.
        transportGuarantee = DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "transport-guarantee"));

        // DOM returns an empty string for a missing attribute, so that case and id="" both store
        // null.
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

    public String getTransportGuarantee() {
        return transportGuarantee;
    }

    public String getId() {
        return id;
    }
}
