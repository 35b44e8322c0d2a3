/*
 * Turns a security constraint element into an immutable bean by parsing every child in the
 * constructor. Display names become DisplayNameBeanImpl objects. The portlet collection and
 * user-data constraint children are each wrapped in their own bean only when present, which lets
 * callers tell a missing section from an empty one.
 */
package com.bea.portlet.container.descriptor.bind;

import com.bea.wsrp.util.DomUtils;

import java.util.List;

import org.w3c.dom.Element;

public class SecurityConstraintBeanImpl implements SecurityConstraintBean {
    private final DisplayNameBean displayNames[];
    private final PortletCollectionBean portletCollection;
    private final UserDataConstraintBean userDataConstraint;
    private final String id;

    public SecurityConstraintBeanImpl(Element root) {
        // Every display-name child is kept in document order; none gives an empty array.
        final List<Element> displayNamesKids = DomUtils.findAllChildElements(root, "display-name");
        int displayNamesLen = displayNamesKids.size();
        displayNames = new DisplayNameBean[displayNamesLen];
        for (int i = 0; i < displayNamesLen; i++) {
            displayNames[i] = new DisplayNameBeanImpl(displayNamesKids.get(i));
        }

        // Only the first portlet-collection child is read and any later ones are ignored; without
        // one the field stays null, so callers must check before use.
        final Element portletCollectionKid = DomUtils.findFirstChildElement(root, "portlet-collection");
        if (portletCollectionKid != null) {
            portletCollection = new PortletCollectionBeanImpl(portletCollectionKid);
        } else {
            portletCollection = null;
        }

        // This follows the same optional rule: the first user-data-constraint child, or null when
        // there is none.
        final Element userDataConstraintKid = DomUtils.findFirstChildElement(root, "user-data-constraint");
        if (userDataConstraintKid != null) {
            userDataConstraint = new UserDataConstraintBeanImpl(userDataConstraintKid);
        } else {
            userDataConstraint = null;
        }

        // An absent or empty id attribute is stored as null.
        final String idStr = root.getAttribute("id");
        if (idStr == null || idStr.length() == 0) {
            id = null;
        } else {
            id = idStr;
        }
    }


    public DisplayNameBean[] getDisplayNames() {
        return displayNames;
    }

    public PortletCollectionBean getPortletCollection() {
        return portletCollection;
    }

    public UserDataConstraintBean getUserDataConstraint() {
        return userDataConstraint;
    }

    public String getId() {
        return id;
    }
}
