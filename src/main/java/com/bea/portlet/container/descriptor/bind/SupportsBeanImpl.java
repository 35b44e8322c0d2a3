/*
 * Reads a supports element into one MIME type plus the lists of portlet modes and window states it
 * allows. The lists keep document order, and the constructor fills all fields once.
 */
package com.bea.portlet.container.descriptor.bind;

import com.bea.wsrp.util.DomUtils;

import java.util.List;
import java.util.Locale;

import org.w3c.dom.Element;

public class SupportsBeanImpl implements SupportsBean {
    private final String mimeType;
    private final String portletModes[];
    private final String windowStates[];
    private final String id;

    public SupportsBeanImpl(Element root) {
        mimeType = DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "mime-type"));

        final List<Element> portletModesKids = DomUtils.findAllChildElements(root, "portlet-mode");
        int portletModesLen = portletModesKids.size();
        portletModes = new String[portletModesLen];
        for (int i = 0; i < portletModesLen; i++) {
            // Modes are lowercased with the fixed Locale.ENGLISH so that "VIEW" becomes "view"
            // whatever the default locale is; callers can then compare modes against lowercase
            // names.
            portletModes[i] = DomUtils.getTextContent(portletModesKids.get(i)).toLowerCase(Locale.ENGLISH);
        }

        final List<Element> windowStatesKids = DomUtils.findAllChildElements(root, "window-state");
        int windowStatesLen = windowStatesKids.size();
        windowStates = new String[windowStatesLen];
        for (int i = 0; i < windowStatesLen; i++) {
            // Window states get no case change, unlike modes, so their text stays exactly as
            // written in the descriptor.
            windowStates[i] = DomUtils.getTextContent(windowStatesKids.get(i));
        }

        // An empty or absent id attribute is kept as null.
        final String idStr = root.getAttribute("id");
        if (idStr == null || idStr.length() == 0) {
            id = null;
        } else {
            id = idStr;
        }
    }


    public String getMimeType() {
        return mimeType;
    }

    public String[] getPortletModes() {
        return portletModes;
    }

    public String[] getWindowStates() {
        return windowStates;
    }

    public String getId() {
        return id;
    }
}
