/*
 * Reads one preference element at construction: its name, all of its value texts in lookup order,
 * an optional read-only flag and an id attribute. None of these change afterwards.
 */
package com.bea.portlet.container.descriptor.bind;

import com.bea.wsrp.util.DomUtils;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Bean class.
 */
public class PreferenceBeanImpl implements PreferenceBean
{
    private final String name;
    private final String[] values;
    private final Boolean readOnly;
    private final String id;

    public PreferenceBeanImpl(Element root)
    {
        this.name = DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "name"));
       
        // A preference with no value children gets an empty array, and each value is stored
        // untrimmed.
        List<Element> valuesKids = DomUtils.findAllChildElements(root, "value");
        int valuesLen = valuesKids.size();
        this.values = new String[valuesLen];
        for (int i = 0; i < valuesLen; i++) {
            this.values[i] = DomUtils.getTextContent(valuesKids.get(i));
        }

        // The flag has three states. It is null when read-only is absent; otherwise it is whatever
        // DomUtils.getBooleanValue makes of the text. Callers must therefore handle null
        // separately from false.
        Element readOnlyKid = DomUtils.findFirstChildElement(root, "read-only");
        if(readOnlyKid == null)
            this.readOnly = null;
        else {
            String readOnlyStr = DomUtils.getTextContent(readOnlyKid);
            this.readOnly = DomUtils.getBooleanValue(readOnlyStr);
        }
        
        {
            // An empty or missing id attribute becomes null.
            String idStr = root.getAttribute("id");
            if((idStr == null) || (idStr.length() == 0))
                this.id = null;
            else
                this.id = idStr;
        }
    }

    public String getName()
    {
        return name;
    }


    public String[] getValues()
    {
        return values;
    }

    public Boolean getReadOnly()
    {
        return readOnly;
    }

    public String getId()
    {
        return id;
    }
}
