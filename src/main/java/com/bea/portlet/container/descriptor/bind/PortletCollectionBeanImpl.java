/*
 * Collects the text of every portlet-name child of the given element into an array once, at
 * construction. Each call to the getter returns that same array.
 */
package com.bea.portlet.container.descriptor.bind;

import com.bea.wsrp.util.DomUtils;

import java.util.List;

import org.w3c.dom.Element;

public class PortletCollectionBeanImpl implements PortletCollectionBean
{
    private final String[] portletNames;

    public PortletCollectionBeanImpl(Element root)
    {
        List<Element> portletNamesKids = DomUtils.findAllChildElements(root, "portlet-name");
        int portletNamesLen = portletNamesKids.size();
        this.portletNames = new String[portletNamesLen];
        for (int i = 0; i < portletNamesLen; i++) {
            // Each name is kept exactly as its text, without trimming.
            this.portletNames[i] = DomUtils.getTextContent(portletNamesKids.get(i));
        }
    }

    public String[] getPortletNames()
    {
        return portletNames;
    }
}
