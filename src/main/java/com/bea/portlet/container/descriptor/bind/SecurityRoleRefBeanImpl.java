/*
 * Parses a security-role-ref element in the constructor into final fields that the getters return
 * unchanged. Descriptions are wrapped in DescriptionBeanImpl objects in document order, and the id
 * attribute is normalised so that empty becomes null.
 */
package com.bea.portlet.container.descriptor.bind;

import com.bea.wsrp.util.DomUtils;

import java.util.List;

import org.w3c.dom.Element;

public class SecurityRoleRefBeanImpl implements SecurityRoleRefBean {
    private final DescriptionBean descriptions[];
    private final String roleName;
    private final String roleLink;
    private final String id;

    public SecurityRoleRefBeanImpl(Element root) {
        final List<Element> descriptionsKids = DomUtils.findAllChildElements(root, "description");
        int descriptionsLen = descriptionsKids.size();
        descriptions = new DescriptionBean[descriptionsLen];
        for (int i = 0; i < descriptionsLen; i++) {
            descriptions[i] = new DescriptionBeanImpl(descriptionsKids.get(i));
        }

        // The role-name and role-link text pass through DomUtils.trim, while the description text
        // and the names in the sibling beans are stored without that step.
        roleName = DomUtils.trim(DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "role-name")));
        roleLink = DomUtils.trim(DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "role-link")));

        // A missing id attribute reads as an empty string in DOM and is turned into null here.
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

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLink() {
        return roleLink;
    }

    public String getId() {
        return id;
    }
}
