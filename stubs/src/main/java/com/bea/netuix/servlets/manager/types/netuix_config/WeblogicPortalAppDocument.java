/*
 * Stand-in for the portal framework's netuix-config.xml document (host code, not part of this
 * project): read by a DOM walk, element names matched by local name. Only the preference
 * propagation setting (weblogic-portal-app/customization/propagate-preferences-on-deploy, with
 * children or attributes propagate-to-instances and master) is read.
 */
package com.bea.netuix.servlets.manager.types.netuix_config;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import com.bea.wsrp.util.DomUtils;

/**
 * Parses the stream with a namespace-aware DOM builder and walks the tree once, at construction:
 * the root gives a customization holder, which keeps a propagation setting only when that child
 * element exists; propagation to instances defaults to false and master to "both" when neither an
 * attribute nor a child element gives them.
 */
public class WeblogicPortalAppDocument
{
    private final WeblogicPortalApp app;

    private WeblogicPortalAppDocument(Element root)
    {
        app = new WeblogicPortalApp(root);
    }

    public WeblogicPortalApp getWeblogicPortalApp()
    {
        return app;
    }

    public static class Factory
    {
        public static WeblogicPortalAppDocument parse(InputStream in) throws Exception
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            return new WeblogicPortalAppDocument(dbf.newDocumentBuilder().parse(in).getDocumentElement());
        }
    }

    public static class WeblogicPortalApp
    {
        private final Customization customization;

        WeblogicPortalApp(Element root)
        {
            customization = new Customization(DomUtils.findFirstChildElement(root, "customization"));
        }

        /** Never null: an absent customization element configures nothing. */
        public Customization getCustomization()
        {
            return customization;
        }
    }

    public static class Customization
    {
        private final PropagatePreferencesOnDeploy propagate;

        Customization(Element element)
        {
            Element p = DomUtils.findFirstChildElement(element, "propagate-preferences-on-deploy");
            propagate = p == null ? null : new PropagatePreferencesOnDeploy(p);
        }

        public PropagatePreferencesOnDeploy getPropagatePreferencesOnDeploy()
        {
            return propagate;
        }
    }

    public static class PropagatePreferencesOnDeploy
    {
        private final boolean propagateToInstances;
        private final String master;

        PropagatePreferencesOnDeploy(Element e)
        {
            Boolean toInstances = DomUtils.getBooleanValue(value(e, "propagate-to-instances"));
            propagateToInstances = toInstances != null && toInstances.booleanValue();
            String m = value(e, "master");
            master = m == null ? "both" : m;
        }

        public boolean getPropagateToInstances()
        {
            return propagateToInstances;
        }

        public String getMaster()
        {
            return master;
        }

        private static String value(Element e, String name)
        {
            if (e.hasAttribute(name))
                return e.getAttribute(name).trim();
            return DomUtils.trim(DomUtils.getTextContent(DomUtils.findFirstChildElement(e, name)));
        }
    }
}
