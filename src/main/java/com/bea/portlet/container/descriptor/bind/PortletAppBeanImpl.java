/*
 * Builds a read-only view of a portlet application descriptor from its root DOM element. The
 * constructor does all the work once. For each repeatable child kind it collects the matching
 * child elements and wraps each in its bean implementation, in the order the lookup returns them.
 * It also reads single-valued text children and derives the version, the id and a namespace
 * version number from the root itself. The getters only hand back what the constructor stored, so
 * nothing is parsed lazily.
 */
package com.bea.portlet.container.descriptor.bind;

import com.bea.wsrp.util.DomUtils;

import java.util.List;

import org.w3c.dom.Element;

public class PortletAppBeanImpl implements PortletAppBean
{
    private final PortletBean[] portlets;
    private final CustomPortletModeBean[] customPortletModes;
    private final CustomWindowStateBean[] customWindowStates;
    private final UserAttributeBean[] userAttributes;
    private final SecurityConstraintBean[] securityConstraints;
    private final String resourceBundle;
    private final FilterBean[] filters;
    private final FilterMappingBean[] filterMappings;
    /**
     * Not final because the constructor assigns it twice; once construction ends it is never null.
     */
    private String defaultNamespace;
    private final EventDefinitionBean []eventDefinitions;
    private final PublicRenderParameterBean[] publicRenderParameters;
    private final ListenerBean[] listeners;
    private final ContainerRuntimeOptionBean[] containerRuntimeOptions;
    private final String version;
    /**
     * Holds 2 when the root namespace URI contains portlet-app_2_0, otherwise 1, as worked out in
     * the constructor's namespace block.
     */
    private final int nsVersion;
    private final String id;


    /**
     * Each array is sized from its matching child list, so a descriptor with no elements of a kind
     * yields an empty array, never null. A null root fails with an exception at the latest when
     * its attributes are read.
     */
    public PortletAppBeanImpl(Element root)
    {
        List<Element> portletsKids = DomUtils.findAllChildElements(root, "portlet");
        int portletsLen = portletsKids.size();
        this.portlets = new PortletBean[portletsLen];
        for (int i = 0; i < portletsLen; i++) {
            // Each portlet receives its position in the list as its index, so the first portlet
            // element gets 0 and the second gets 1. PortletBeanImpl exposes this through getIndex.
            this.portlets[i] = new PortletBeanImpl(portletsKids.get(i), i);
        }
        List<Element> customPortletModesKids = DomUtils.findAllChildElements(root, "custom-portlet-mode");
        int customPortletModesLen = customPortletModesKids.size();
        this.customPortletModes = new CustomPortletModeBean[customPortletModesLen];
        for (int i = 0; i < customPortletModesLen; i++) {
            this.customPortletModes[i] = new CustomPortletModeBeanImpl(customPortletModesKids.get(i));
        }
        List<Element> customWindowStatesKids = DomUtils.findAllChildElements(root, "custom-window-state");
        int customWindowStatesLen = customWindowStatesKids.size();
        this.customWindowStates = new CustomWindowStateBean[customWindowStatesLen];
        for (int i = 0; i < customWindowStatesLen; i++) {
            this.customWindowStates[i] = new CustomWindowStateBeanImpl(customWindowStatesKids.get(i));
        }
        List<Element> userAttributesKids = DomUtils.findAllChildElements(root, "user-attribute");
        int userAttributesLen = userAttributesKids.size();
        this.userAttributes = new UserAttributeBean[userAttributesLen];
        for (int i = 0; i < userAttributesLen; i++) {
            this.userAttributes[i] = new UserAttributeBeanImpl(userAttributesKids.get(i));
        }
        List<Element> securityConstraintsKids = DomUtils.findAllChildElements(root, "security-constraint");
        int securityConstraintsLen = securityConstraintsKids.size();
        this.securityConstraints = new SecurityConstraintBean[securityConstraintsLen];
        for (int i = 0; i < securityConstraintsLen; i++) {
            this.securityConstraints[i] = new SecurityConstraintBeanImpl(securityConstraintsKids.get(i));
        }

        // Only the first resource-bundle child is used and any later ones are ignored. Its text is
        // stored untrimmed, unlike the single values read in PortletBeanImpl.
        this.resourceBundle = DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "resource-bundle"));

        List<Element> filtersKids = DomUtils.findAllChildElements(root, "filter");
        int filtersLen = filtersKids.size();
        this.filters = new FilterBean[filtersLen];
        for (int i = 0; i < filtersLen; i++) {
            this.filters[i] = new FilterBeanImpl(filtersKids.get(i));
        }
        List<Element> filterMappingsKids = DomUtils.findAllChildElements(root, "filter-mapping");
        int filterMappingsLen = filterMappingsKids.size();
        this.filterMappings = new FilterMappingBean[filterMappingsLen];
        for (int i = 0; i < filterMappingsLen; i++) {
            this.filterMappings[i] = new FilterMappingBeanImpl(filterMappingsKids.get(i));
        }

        // Replaced with the empty string when the lookup gives null, so callers of
        // getDefaultNamespace can rely on a non-null value.
        defaultNamespace  = DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "default-namespace"));
        if(defaultNamespace == null)
            defaultNamespace = "";

        List<Element> eventDefinitionsKids = DomUtils.findAllChildElements(root, "event-definition");
        int eventDefinitionsLen = eventDefinitionsKids.size();
        this.eventDefinitions = new EventDefinitionBean[eventDefinitionsLen];
        for (int i = 0; i < eventDefinitionsLen; i++) {
            this.eventDefinitions[i] = new EventDefinitionBeanImpl(eventDefinitionsKids.get(i));
        }

        List<Element> publicRenderParametersKids = DomUtils.findAllChildElements(root, "public-render-parameter");
        int publicRenderParametersLen = publicRenderParametersKids.size();
        this.publicRenderParameters = new PublicRenderParameterBean[publicRenderParametersLen];
        for (int i = 0; i < publicRenderParametersLen; i++) {
            this.publicRenderParameters[i] = new PublicRenderParameterBeanImpl(publicRenderParametersKids.get(i));
        }

        List<Element> listenersKids = DomUtils.findAllChildElements(root, "listener");
        int listenersLen = listenersKids.size();
        this.listeners = new ListenerBean[listenersLen];
        for (int i = 0; i < listenersLen; i++) {
            this.listeners[i] = new ListenerBeanImpl(listenersKids.get(i));
        }

        List<Element> containerRuntimeOptionsKids = DomUtils.findAllChildElements(root, "container-runtime-option");
        int containerRuntimeOptionsLen = containerRuntimeOptionsKids.size();
        this.containerRuntimeOptions = new ContainerRuntimeOptionBean[containerRuntimeOptionsLen];
        for (int i = 0; i < containerRuntimeOptionsLen; i++) {
            this.containerRuntimeOptions[i] = new ContainerRuntimeOptionBeanImpl(containerRuntimeOptionsKids.get(i));
        }

        {
            // DOM getAttribute returns an empty string for a missing attribute, so both null and
            // empty collapse to null here. Any non-empty value is kept unchanged.
            String versionStr = root.getAttribute("version");
            if((versionStr == null) || (versionStr.length() == 0))
                version = null;
            else
                version = versionStr;
        }

        {
            // Resolves the root namespace in three steps. It first takes the node's own namespace
            // URI, which is null when the document was parsed without namespace awareness. Next it
            // tries the URI bound to the element's prefix, if there is one. Otherwise it uses the
            // plain xmlns attribute, which comes back empty when absent.
            String nsUri = root.getNamespaceURI();
            if(nsUri == null){
              String nsPrefix = root.getPrefix();
              if(nsPrefix != null)
                  nsUri = root.lookupNamespaceURI(nsPrefix);
              else
                  nsUri = root.getAttribute("xmlns");
            }

            // This is a substring test, not an equality check: any URI containing portlet-app_2_0
            // gives 2, while a null, empty or other URI gives 1.
            if(nsUri != null && nsUri.indexOf("portlet-app_2_0") >= 0)
                nsVersion = 2;
            else
                nsVersion = 1;
        }

        {
            // Follows the same null-or-empty rule as version, so a missing id attribute becomes
            // null.
            String idStr = root.getAttribute("id");
            if((idStr == null) || (idStr.length() == 0))
                id = null;
            else
                id = idStr;
        }
    }

    /**
     * Returns the stored array itself, not a copy, so a change made by one caller is seen by every
     * later caller; the same holds for every array getter here.
     */
    public PortletBean[] getPortlets()
    {
        return portlets;
    }

    public CustomPortletModeBean[] getCustomPortletModes()
    {
        return customPortletModes;
    }

    public CustomWindowStateBean[] getCustomWindowStates()
    {
        return customWindowStates;
    }

    public UserAttributeBean[] getUserAttributes()
    {
        return userAttributes;
    }

    public SecurityConstraintBean[] getSecurityConstraints()
    {
        return securityConstraints;
    }

    public String getResourceBundle()
    {
        return resourceBundle;
    }

    public FilterBean[] getFilters()
    {
        return filters;
    }

    public FilterMappingBean[] getFilterMappings()
    {
        return filterMappings;
    }

    /**
     * Never null, because an absent default-namespace element yields the empty string.
     */
    public String getDefaultNamespace()
    {
        return defaultNamespace;
    }

    public EventDefinitionBean[] getEventDefinitions(){
        return this.eventDefinitions;
    }

    public PublicRenderParameterBean[] getPublicRenderParameters(){
        return this.publicRenderParameters;
    }

    public ListenerBean[] getListeners(){
        return this.listeners;
    }

    public ContainerRuntimeOptionBean[] getContainerRuntimeOptions(){
        return this.containerRuntimeOptions;
    }

    public String getVersion(){
        return this.version;
    }

    public String getId(){
        return this.id;
    }

    public int getNsVersion(){
        return this.nsVersion;
    }
}
