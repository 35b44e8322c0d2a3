/*
 * Parses the application-level extension element: each portlet-extension child becomes an
 * OraclePortletBean stored in a map keyed by portlet name, and a set of app-wide optional settings
 * is read. Boolean and Integer settings stay null when their element is absent, so callers can
 * tell "not set" from an explicit false. The static getBooleanFirstChild helper is shared with
 * OraclePortletBean so that both levels read flags the same way.
 */
package com.bea.portlet.container.descriptor.bind.owc;

import com.bea.portlet.logging.IPortletContainerLogger;
import com.bea.portlet.logging.PortletLoggerFactory;
import com.bea.wsrp.util.DomUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

public class OraclePortletAppBean {
    /**
     * Maps portlet name to its extension bean; it is filled only in the constructor.
     */
    private HashMap<String, OraclePortletBean> portlets;
    private Integer exportSizeLimit = null;
    private Boolean allowExport = null;
    private Boolean allowImport = null;
    private Boolean allowCopyPortlets = null;
    private Boolean useJaznSecurity = null;
    private Boolean strictAuthentication = null;

    public OraclePortletAppBean(Element root) {
        final List<Element> portletsKids = DomUtils.findAllChildElements(root,
                "portlet-extension");
        final int portletsLen = portletsKids.size();
        // The capacity is sized to the number of extensions, which avoids rehashing while the map
        // is filled.
        portlets = new HashMap<String, OraclePortletBean>(portletsLen);
        for (int i = 0; i < portletsLen; i++) {
            OraclePortletBean portlet = new OraclePortletBean(portletsKids
                    .get(i));
            // A duplicate name is logged and the loop goes on; the later put replaces the earlier
            // bean, so with two extensions named "a" only the second one is kept.
            if (portlets.containsKey(portlet.getPortletName())) {
                IPortletContainerLogger logger = PortletLoggerFactory
                        .getContainerLogger();
                logger.logDuplicateOraclePortletDefinition(portlet
                        .getPortletName());
            }
            portlets.put(portlet.getPortletName(), portlet);
        }

        final Element exportSizeLimitElement = DomUtils
                .findFirstChildElement(root, "export-size-limit");
        if (exportSizeLimitElement != null) {
            // The text is parsed as a decimal int, so "500" gives 500, while text such as " 500"
            // or "abc" throws NumberFormatException and construction fails.
            this.exportSizeLimit = new Integer(DomUtils
                    .getTextContent(exportSizeLimitElement));
        }
        this.allowExport = getBooleanFirstChild(root, "allow-export");
        this.allowImport = getBooleanFirstChild(root, "allow-import");
        this.allowCopyPortlets = getBooleanFirstChild(root,
                "allow-copy-portlets");
        this.useJaznSecurity = getBooleanFirstChild(root, "use-jazn-security");
        this.strictAuthentication = getBooleanFirstChild(root,
                "strict-authentication");
    }

    /**
     * Returns null when no child with that name exists; otherwise the result comes from
     * DomUtils.getBooleanValue on the first matching child.
     */
    protected static Boolean getBooleanFirstChild(Element root, String name) {
        final Element element = DomUtils.findFirstChildElement(root, name);
        if (element == null) {
            return null;
        }

        return DomUtils.getBooleanValue(element);
    }

    /**
     * This is the map's live values view, and its iteration order is the HashMap's order, not the
     * order in the document.
     */
    public Collection<OraclePortletBean> getPortlets() {
        return portlets.values();
    }

    /**
     * Returns null for a name that no extension declared.
     */
    public OraclePortletBean getPortlet(String name) {
        return portlets.get(name);
    }

    public Integer getExportSizeLimit() {
        return this.exportSizeLimit;
    }

    public Boolean getAllowExport() {
        return this.allowExport;
    }

    public Boolean getAllowImport() {
        return this.allowImport;
    }

    public Boolean getAllowCopyPortlets() {
        return this.allowCopyPortlets;
    }

    public Boolean getUseJaznSecurity() {
        return this.useJaznSecurity;
    }

    public Boolean getStrictAuthentication() {
        return this.strictAuthentication;
    }
}
