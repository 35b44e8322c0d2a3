/*
 * Parses a weblogic-portlet.xml stream into a tree of descriptor objects. Factory.parse builds a
 * namespace-aware DOM and hands its root element to the private constructor. That constructor
 * builds a WeblogicPortletApp, which in turn builds the portal container and one PortletType per
 * portlet child. All parsing happens up front, and the getters only return what was built.
 */
package com.bea.portlet.container.dd.weblogicportlet;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * weblogic-portlet.xml: the root weblogic-portlet-app holds an optional portal-container and any
 * number of portlet elements. Element names are matched by local name, in any namespace.
 */
public class WeblogicPortletAppDocument {

    private final WeblogicPortletApp app;

    private WeblogicPortletAppDocument(Element root) {
        this.app = new WeblogicPortletApp(root);
    }

    public WeblogicPortletApp getWeblogicPortletApp() {
        return app;
    }

    public static class Factory {

        public static WeblogicPortletAppDocument parse(InputStream in) throws Exception {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // With a namespace-aware parser each element reports a local name apart from any
            // prefix; a parser that isn't namespace aware leaves the local name null.
            factory.setNamespaceAware(true);
            return new WeblogicPortletAppDocument(factory.newDocumentBuilder().parse(in).getDocumentElement());
        }
    }

    public static class WeblogicPortletApp {

        private final PortalContainerType portalContainer;
        private final PortletType[] portlets;

        WeblogicPortletApp(Element root) {
            Element containerElement = DdElement.child(root, "portal-container");
            this.portalContainer = containerElement == null ? null : new PortalContainerType(containerElement);
            List<Element> kids = DdElement.children(root, "portlet");
            // One entry per portlet child in document order; an app with none yields an empty
            // array.
            this.portlets = new PortletType[kids.size()];
            for (int i = 0; i < portlets.length; i++) {
                portlets[i] = new PortletType(kids.get(i));
            }
        }

        /** Null when the document has no portal-container. */
        public PortalContainerType getPortalContainer() {
            return portalContainer;
        }

        public PortletType[] getPortletArray() {
            return portlets;
        }
    }
}
