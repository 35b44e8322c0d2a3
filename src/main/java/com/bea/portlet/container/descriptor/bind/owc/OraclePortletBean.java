/*
 * Parses one portlet-extension element into a per-portlet name, id, optional flags, an optional
 * minimum WSRP version number and navigation parameters. OraclePortletAppBean builds these and
 * keys them by getPortletName. Optional values stay null when their elements are absent because
 * the flags go through OraclePortletAppBean.getBooleanFirstChild.
 */
package com.bea.portlet.container.descriptor.bind.owc;

import com.bea.wsrp.util.DomUtils;

import java.util.List;

import org.w3c.dom.Element;

public class OraclePortletBean {
    private String portletName;
    private NavigationParameterBean[] navigationParameters;
    private String portletId;
    private Boolean allowExport = null;
    private Boolean allowImport = null;
    private Boolean hidePortlet = null;
    private Boolean requireIframe = null;
    private Integer minimumWsrpVersion = null;

    public OraclePortletBean(Element root) {
        // The portlet name is the map key in OraclePortletAppBean, and it is stored as raw text
        // with no trimming.
        this.portletName = DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "portlet-name"));
        this.portletId = DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "portlet-id"));
        // These flags are null when their element is missing, so a caller can fall back to the
        // app-level value of the same name.
        this.allowExport = OraclePortletAppBean.getBooleanFirstChild(root, "allow-export");
        this.allowImport = OraclePortletAppBean.getBooleanFirstChild(root, "allow-import");
        this.hidePortlet = OraclePortletAppBean.getBooleanFirstChild(root, "hide-portlet");
        this.requireIframe = OraclePortletAppBean.getBooleanFirstChild(root, "require-iframe");
        final Element minimumWsrpVersionElement = DomUtils.findFirstChildElement(root, "minimum-wsrp-version");
        if (minimumWsrpVersionElement != null) {
            // The version text must be plain decimal digits; "2" gives 2, while any other text
            // throws NumberFormatException from the constructor.
            this.minimumWsrpVersion = new Integer(DomUtils.getTextContent(minimumWsrpVersionElement));
        }

        // Each navigation-parameters child becomes one NavigationParameterBean in document order;
        // none gives an empty array.
        final List<Element> navigationParametersKids = DomUtils.findAllChildElements(root, "navigation-parameters");
        final int navigationParametersLen = navigationParametersKids.size();
        this.navigationParameters = new NavigationParameterBean[navigationParametersLen];
        for (int i = 0; i < navigationParametersLen; i++) {
            this.navigationParameters[i] = new NavigationParameterBean(navigationParametersKids.get(i));
        }
    }

    public String getPortletName() {
        return this.portletName;
    }

    public NavigationParameterBean[] getNavigationParameters() {
        return this.navigationParameters;
    }

    public String getPortletId() {
        return this.portletId;
    }

    public Boolean getAllowExport() {
        return this.allowExport;
    }

    public Boolean getAllowImport() {
        return this.allowImport;
    }

    public Boolean getHidePortlet() {
        return this.hidePortlet;
    }

    public Boolean getRequireIframe() {
        return this.requireIframe;
    }

    public Integer getMinimumWsrpVersion() {
        return this.minimumWsrpVersion;
    }
}
