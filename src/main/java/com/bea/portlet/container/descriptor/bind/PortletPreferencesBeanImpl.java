/*
 * Turns a portlet-preferences element into an array of preference beans, one per preference child
 * in lookup order. It also reads the validator text and the id attribute. PortletBeanImpl creates
 * an instance only when that element is present.
 */
package com.bea.portlet.container.descriptor.bind;

import com.bea.wsrp.util.DomUtils;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Bean class.
 */
public class PortletPreferencesBeanImpl implements PortletPreferencesBean
{
    private final PreferenceBean[] preferences;
    private final String preferencesValidator;
    private final String id;

    public PortletPreferencesBeanImpl(Element root)
    {
        // An element with no preference children gives an empty array, not null.
        List<Element> preferencesKids = DomUtils.findAllChildElements(root, "preference");
        int preferencesLen = preferencesKids.size();
        this.preferences = new PreferenceBean[preferencesLen];
        for (int i = 0; i < preferencesLen; i++) {
            this.preferences[i] = new PreferenceBeanImpl(preferencesKids.get(i));
        }

        this.preferencesValidator = DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "preferences-validator"));
        {
            // An empty or missing id attribute is stored as null.
            String idStr = root.getAttribute("id");
            if((idStr == null) || (idStr.length() == 0))
                this.id = null;
            else
                this.id = idStr;
        }
    }

    public PreferenceBean[] getPreferences()
    {
        return preferences;
    }

    public String getPreferencesValidator()
    {
        return preferencesValidator;
    }

    public String getId()
    {
        return id;
    }
}
