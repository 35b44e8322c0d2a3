/*
 * Reads the title, short title and keywords from the first child of each name, plus the element's
 * id attribute, once at construction. The getters return these values unchanged.
 */
package com.bea.portlet.container.descriptor.bind;

import com.bea.wsrp.util.DomUtils;

import org.w3c.dom.Element;

/**
 * Bean class.
 */
public class PortletInfoBeanImpl implements PortletInfoBean
{
    private final String title;
    private final String shortTitle;
    private final String keywords;
    private final String id;

    public PortletInfoBeanImpl(Element root)
    {
        // These texts are stored untrimmed, and any extra children with the same name are ignored.
        this.title = DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "title"));
        this.shortTitle = DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "short-title"));
        this.keywords = DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "keywords"));
        {
            // A missing or empty id attribute becomes null.
            String idStr = root.getAttribute("id");
            if((idStr == null) || (idStr.length() == 0))
                this.id = null;
            else
                this.id = idStr;
        }
    }

    public String getTitle()
    {
        return title;
    }

    public String getShortTitle()
    {
        return shortTitle;
    }

    public String getKeywords()
    {
        return keywords;
    }

    public String getId()
    {
        return id;
    }
}
