/*
 * Reads one portlet element of a descriptor into fixed fields at construction and then serves them
 * unchanged through getters. Repeatable children become arrays, in the order the child lookup
 * returns them, either wrapped in their own bean implementations or kept as text. Single children
 * become strings, an Integer or nested beans. PortletAppBeanImpl creates one instance per portlet
 * element and passes in its position, which is kept as the index. Single text values such as the
 * name and class are trimmed, while among the list texts only the supported locales are trimmed.
 */
package com.bea.portlet.container.descriptor.bind;

import com.bea.wsrp.util.DomUtils;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Bean class.
 */
public class PortletBeanImpl implements PortletBean
{
    private final DescriptionBean[] descriptions;
    private final String portletName;
    private final DisplayNameBean[] displayNames;
    private final String portletClass;
    private final InitParamBean[] initParams;
    private final Integer expirationCache;
    private final String cacheScope;
    private final SupportsBean[] supportses;
    private final String[] supportedLocales;
    private final String resourceBundle;
    private final PortletInfoBean portletInfo;
    private final PortletPreferencesBean portletPreferences;
    private final SecurityRoleRefBean[] securityRoleRefs;
    private final EventReferenceBean[] supportedProcessingEvents;
    private final EventReferenceBean[] supportedPublishingEvents;
    private final String[] supportedPublicRenderParameters;
    private final ContainerRuntimeOptionBean[] containerRuntimeOptions;

    private final String id;
    /**
     * Zero-based position of this portlet among its siblings, supplied by the caller rather than
     * read from the DOM.
     */
    private final int index;
    
    /**
     * The index is stored first and does not depend on the element; every other field is read from
     * root. A repeatable element kind with no occurrences gives an empty array. An absent
     * expiration-cache, portlet-info or portlet-preferences child gives null.
     */
    public PortletBeanImpl(Element root, int index)
    {
        this.index = index;
        List<Element> descriptionsKids = DomUtils.findAllChildElements(root, "description");
        int descriptionsLen = descriptionsKids.size();
        this.descriptions = new DescriptionBean[descriptionsLen];
        for (int i = 0; i < descriptionsLen; i++) {
            this.descriptions[i] = new DescriptionBeanImpl(descriptionsKids.get(i));
        }

        // Only the first portlet-name child is used, and its text is trimmed so that surrounding
        // whitespace in the XML does not become part of the name.
        this.portletName = DomUtils.trim(DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "portlet-name")));

        List<Element> displayNamesKids = DomUtils.findAllChildElements(root, "display-name");
        int displayNamesLen = displayNamesKids.size();
        this.displayNames = new DisplayNameBean[displayNamesLen];
        for (int i = 0; i < displayNamesLen; i++) {
            this.displayNames[i] = new DisplayNameBeanImpl(displayNamesKids.get(i));
        }

        this.portletClass = DomUtils.trim(DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "portlet-class")));

        List<Element> initParamsKids = DomUtils.findAllChildElements(root, "init-param");
        int initParamsLen = initParamsKids.size();
        this.initParams = new InitParamBean[initParamsLen];
        for (int i = 0; i < initParamsLen; i++) {
            this.initParams[i] = new InitParamBeanImpl(initParamsKids.get(i));
        }

        // An absent child gives null, which is distinct from any parsed value. Present text is
        // trimmed and parsed as a decimal int, so " 300 " becomes 300. Text such as "abc" makes
        // Integer.valueOf throw NumberFormatException, which aborts construction.
        Element expirationCacheKid = DomUtils.findFirstChildElement(root, "expiration-cache");
        if(expirationCacheKid == null) this.expirationCache = null;
        else {
            String expirationCacheStr = DomUtils.trim(DomUtils.getTextContent(expirationCacheKid));
            this.expirationCache = Integer.valueOf(expirationCacheStr);
        }

        // Read as trimmed text, and its value is not checked here.
        this.cacheScope = DomUtils.trim(DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "cache-scope")));
            
        List<Element> supportsesKids = DomUtils.findAllChildElements(root, "supports");
        int supportsesLen = supportsesKids.size();
        this.supportses = new SupportsBean[supportsesLen];
        for (int i = 0; i < supportsesLen; i++) {
            this.supportses[i] = new SupportsBeanImpl(supportsesKids.get(i));
        }

        List<Element> supportedLocalesKids = DomUtils.findAllChildElements(root, "supported-locale");
        int supportedLocalesLen = supportedLocalesKids.size();
        this.supportedLocales = new String[supportedLocalesLen];
        for (int i = 0; i < supportedLocalesLen; i++) {
            // Each locale string is trimmed on its own.
            this.supportedLocales[i] = DomUtils.trim(DomUtils.getTextContent(supportedLocalesKids.get(i)));
        }

        this.resourceBundle = DomUtils.trim(DomUtils.getTextContent(DomUtils.findFirstChildElement(root, "resource-bundle")));

        // A nested bean is built only when the element exists, so getPortletInfo returns null for
        // a portlet without portlet-info.
        Element portletInfoKid = DomUtils.findFirstChildElement(root, "portlet-info");
        if(portletInfoKid!=null)
        {
            this.portletInfo = new PortletInfoBeanImpl(portletInfoKid);
        }
        else {
            this.portletInfo = null;
        }

        // Same rule as portlet-info: without a portlet-preferences child, getPortletPreferences
        // returns null.
        Element portletPreferencesKid = DomUtils.findFirstChildElement(root, "portlet-preferences");
        if(portletPreferencesKid != null){
           this.portletPreferences = new PortletPreferencesBeanImpl(portletPreferencesKid);
        }
        else
           this.portletPreferences = null;

        List<Element> securityRoleRefsKids = DomUtils.findAllChildElements(root, "security-role-ref");
        int securityRoleRefsLen = securityRoleRefsKids.size();
        this.securityRoleRefs = new SecurityRoleRefBean[securityRoleRefsLen];
        for (int i = 0; i < securityRoleRefsLen; i++) {
            this.securityRoleRefs[i] = new SecurityRoleRefBeanImpl(securityRoleRefsKids.get(i));
        }

        // Processing and publishing event references both use EventReferenceBeanImpl and differ
        // only in the child element name they are read from.
        List<Element> supportedProcessingEventsKids = DomUtils.findAllChildElements(root, "supported-processing-event");
        int supportedProcessingEventsLen = supportedProcessingEventsKids.size();
        this.supportedProcessingEvents = new EventReferenceBean[supportedProcessingEventsLen];
        for (int i = 0; i < supportedProcessingEventsLen; i++) {
            this.supportedProcessingEvents[i] = new EventReferenceBeanImpl(supportedProcessingEventsKids.get(i));
        }

        List<Element> supportedPublishingEventsKids = DomUtils.findAllChildElements(root, "supported-publishing-event");
        int supportedPublishingEventsLen = supportedPublishingEventsKids.size();
        this.supportedPublishingEvents = new EventReferenceBean[supportedPublishingEventsLen];
        for (int i = 0; i < supportedPublishingEventsLen; i++) {
            this.supportedPublishingEvents[i] = new EventReferenceBeanImpl(supportedPublishingEventsKids.get(i));
        }

        List<Element> supportedPublicRenderParametersKids = DomUtils.findAllChildElements(root, "supported-public-render-parameter");
        int supportedPublicRenderParametersLen = supportedPublicRenderParametersKids.size();
        this.supportedPublicRenderParameters = new String[supportedPublicRenderParametersLen];
        for (int i = 0; i < supportedPublicRenderParametersLen; i++) {
            // Unlike the locales above, these texts are stored without trimming.
            this.supportedPublicRenderParameters[i] = DomUtils.getTextContent(supportedPublicRenderParametersKids.get(i));
        }

        List<Element> containerRuntimeOptionsKids = DomUtils.findAllChildElements(root, "container-runtime-option");
        int containerRuntimeOptionsLen = containerRuntimeOptionsKids.size();
        this.containerRuntimeOptions = new ContainerRuntimeOptionBean[containerRuntimeOptionsLen];
        for (int i = 0; i < containerRuntimeOptionsLen; i++) {
            this.containerRuntimeOptions[i] = new ContainerRuntimeOptionBeanImpl(containerRuntimeOptionsKids.get(i));
        }

        {
            // A missing or empty id attribute is stored as null.
            String idStr = root.getAttribute("id");
            if((idStr == null) || (idStr.length() == 0))
                this.id = null;
            else
                this.id = idStr;
        }
    }


    /**
     * Returns the position given at construction, not anything read from the XML.
     */
    public int getIndex()
    {
        return this.index;
    }
    
    /**
     * This and the other array getters return the stored arrays themselves, not copies.
     */
    public DescriptionBean[] getDescriptions()
    {
        return descriptions;
    }

    public String getPortletName()
    {
        return portletName;
    }

    public DisplayNameBean[] getDisplayNames()
    {
        return displayNames;
    }

    public String getPortletClass()
    {
        return portletClass;
    }

    public InitParamBean[] getInitParams()
    {
        return initParams;
    }

    public Integer getExpirationCache()
    {
        return expirationCache;
    }

    public String getCacheScope()
    {
        return this.cacheScope;
    }
    
    public SupportsBean[] getSupportses()
    {
        return supportses;
    }

    public String[] getSupportedLocales()
    {
        return supportedLocales;
    }

    public String getResourceBundle()
    {
        return resourceBundle;
    }

    public PortletInfoBean getPortletInfo(){
        return portletInfo;
    }

    public PortletPreferencesBean getPortletPreferences(){
        return this.portletPreferences;
    }

    public SecurityRoleRefBean[] getSecurityRoleRefs()
    {
        return securityRoleRefs;
    }

    public EventReferenceBean[] getSupportedProcessingEvents(){
        return supportedProcessingEvents;
    }

    public EventReferenceBean[] getSupportedPublishingEvents(){
        return supportedPublishingEvents;
    }

    public String[] getSupportedPublicRenderParameters(){
        return supportedPublicRenderParameters;
    }

    public ContainerRuntimeOptionBean[] getContainerRuntimeOptions(){
        return containerRuntimeOptions;
    }

    public String getId()
    {
        return this.id;
    }
}
