/*
 * Reads one navigation-parameters element into a QName name, a label, a hint and an alias list.
 * OraclePortletBean creates one instance per such child, and the constructor fills every field.
 */
package com.bea.portlet.container.descriptor.bind.owc;

import com.bea.wsrp.util.DomUtils;

import java.util.List;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public class NavigationParameterBean {

    final private QName name;
    final private String label;
    final private String hint;
    /**
     * Unlike the other fields this one is not final, because the constructor may replace the array
     * it first built.
     */
    private QName[] aliases;

    public NavigationParameterBean(Element root) {
        this.name = DomUtils.getQNameContent(DomUtils.findFirstChildElement(root, "name"));
        this.label = DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "label"));
        this.hint = DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "hint"));

        // Each child named "aliases" holds a single alias, so two such children give two QNames.
        final List<Element> aliasesKids = DomUtils.findAllChildElements(root, "aliases");
        final int aliasesLen = aliasesKids.size();
        aliases = new QName[aliasesLen];
        for (int i = 0; i < aliasesLen; i++) {
            aliases[i] = DomUtils.getQNameContent(aliasesKids.get(i));
        }
        // a single null alias is treated as no aliases
        if ((aliases.length == 1) && (aliases[0] == null)) {
            aliases = new QName[0];
        }
    }
    
    /**
     * Returns the local part of the name.
     */
    public String getIdentifier() {
        // This calls getLocalPart on the parsed name, so when no name QName was produced it throws
        // NullPointerException.
        return this.name.getLocalPart();
    }

    public QName getName() {
        return this.name;
    }

    public String getLabel() {
        return this.label;
    }

    public String getHint() {
        return this.hint;
    }

    public QName[] getAliases() {
        return this.aliases;
    }
}
