/*
 * Exposes one portlet's deployment configuration through the PortletInfo interface, delegating
 * almost every lookup to the per-portlet descriptor. The application-wide descriptor supplies the
 * default event namespace, the event alias map and the event payload types. Besides descriptor
 * data, the object holds three values that package code or subclasses set after construction: an
 * expiry time, a filter chain generator and an untyped event subscription helper.
 * getAdditionalDescription reports filters only after setFilterChainGenerator has supplied a
 * non-empty chain; before that it returns null.
 */
package com.bea.portlet.container;

import com.bea.portlet.container.descriptor.ContainerRuntimeOptionsUtil;
import com.bea.portlet.container.descriptor.EventPayloadType;
import com.bea.portlet.container.descriptor.PortletAppDescriptor;
import com.bea.portlet.container.descriptor.PortletDescriptor;
import com.bea.portlet.context.PortletInfo;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.portlet.PortletMode;
import javax.portlet.WindowState;
import javax.xml.namespace.QName;

/**
 * Implementation of PortletInfo
 *
 */
public class PortletInfoImpl implements PortletInfo {

    /**
     * @member This contains the portlet specific configuration information
     */
    private PortletDescriptor portletDescriptor;

    /**
     * Application-level descriptor, read only by the event methods: the default namespace for
     * processing and published events, the event alias map and the payload type map.
     */
    private PortletAppDescriptor portletAppDescriptor;
    
    /**
     * @member Reference to the chain of filters configured for this portlet.
     */
    private FilterChainGenerator  filters = null;

    /**
     * The expiry value of this portlet, -1 until set.
     */
    private long expires;
    
    /*
     * Helper object used for event subscriptions
     */
    private Object eventSubscriptionHelper;

    /**
     * The constructor for this class
     *
     * @param portletDescriptor the PortletDescriptor object.
     */
    protected PortletInfoImpl(PortletDescriptor portletDescriptor, PortletAppDescriptor portletAppDescriptor) {
        this.portletDescriptor = portletDescriptor;
        this.portletAppDescriptor = portletAppDescriptor;
        // -1 marks the expiry as not yet set; getExpires returns -1 until setExpires stores
        // another value.
        this.expires = -1;
        // No helper is created here; one must be supplied later through
        // setEventSubscriptionHelper, and until then the getter returns null.
        this.eventSubscriptionHelper=null;
    }

    public String getDescription () {
        return portletDescriptor.getDescription();
    }

    /**
     * Matching a language to a description is left entirely to the descriptor; this class adds no
     * defaulting of its own.
     */
    public String getDescription (String lang) {
        return portletDescriptor.getDescription(lang);
    }

    public Map getAllDescriptions () {
        return portletDescriptor.getAllDescriptions();
    }

    public String getPortletName () {
        return portletDescriptor.getPortletName();
    }

    public String getDisplayName() {
        return portletDescriptor.getDisplayName();
    }

    public Map getAllDisplayNames() {
        return portletDescriptor.getAllDisplayNames();
    }
    
    public String getPortletClass () {
        return portletDescriptor.getPortletClass();
    }

    public String[] getSupportedMimeTypes() {
        return portletDescriptor.getSupportedMimeTypes();
    }

    /**
     * Modes are reported per MIME type, so one portlet can list different modes for different
     * content types; the descriptor does the matching.
     */
    public PortletMode [] getSupportedModes (String mimeType) {
        return portletDescriptor.getSupportedModes(mimeType);
    }

    public boolean isPortletModeSupported (PortletMode portletMode, String mimeType) {
        return portletDescriptor.isPortletModeSupported(portletMode, mimeType);
    }

    /**
     * Window states are likewise scoped by MIME type and resolved by the descriptor.
     */
    public WindowState [] getSupportedStates (String mimeType) {
        return portletDescriptor.getSupportedStates(mimeType);
    }

    public boolean isWindowStateSupported(WindowState windowState, String mimeType) {
        return portletDescriptor.isWindowStateSupported(windowState, mimeType);
    }

    public String getTitle() {
        return portletDescriptor.getTitle();
    }

    public String getShortTitle() {
        return portletDescriptor.getShortTitle();
    }

    public String getKeywords() {
        // The interface name getKeywords maps onto the descriptor's getKeyWords.
        return portletDescriptor.getKeyWords();
    }

    /**
     * This is the descriptor's cache interval and is separate from the expires field, which only
     * setExpires changes.
     */
    public int getCacheExpirationInterval() {
        return portletDescriptor.getCacheExpireInterval();
    }

    public Locale[] getSupportedLocales() {
        return portletDescriptor.getSupportedLocales();
    }

    public Map getPortletPreferences() {
        return portletDescriptor.getPreferences();
    }

    public long getExpires () {
        return this.expires;
    }

    /**
     * Protected, so only classes in this package and subclasses can set the expiry. No range check
     * is done, so any long, including a negative one, is stored as given.
     */
    protected void setExpires (long expires) {
        this.expires = expires;
    }
      
    /**
     * Each titlebar, content, mode and window-state presentation getter below passes the
     * stylesheet name through unchanged, so every per-stylesheet value comes from the descriptor
     * alone.
     */
    public String getTitlebarPresentationId(String stylesheet) {
      return portletDescriptor.getTitlebarPresentationId(stylesheet);
    }
    
    public String getTitlebarPresentationStyle(String stylesheet) {
      return portletDescriptor.getTitlebarPresentationStyle(stylesheet);
    }
    
    public String getTitlebarPresentationClass(String stylesheet) {
      return portletDescriptor.getTitlebarPresentationClass(stylesheet);
    }
    
    public String getTitlebarSkeletonUri(String stylesheet) {
      return portletDescriptor.getTitlebarSkeletonUri(stylesheet);
    }
    
    public String getTitlebarProperties(String stylesheet) {
      return portletDescriptor.getTitlebarProperties(stylesheet);
    }
       
    public String getTitlebarIconUrl(String stylesheet) {
      return portletDescriptor.getTitlebarIconUrl(stylesheet);
    }
    public String getContentPresentationStyle(String stylesheet) {
      return portletDescriptor.getContentPresentationStyle(stylesheet);
    }
    
    public String getContentPresentationClass(String stylesheet) {
      return portletDescriptor.getContentPresentationClass(stylesheet);
    }
         
    /**
     * Mode presentation data is keyed by stylesheet and by the mode name as a string, not by a
     * PortletMode object.
     */
    public String getPortletModePresentationId(String stylesheet, String mode) {
      return portletDescriptor.getPortletModePresentationId(stylesheet, mode);
    }
    
    public String getPortletModePresentationStyle(String stylesheet, String mode) {
      return portletDescriptor.getPortletModePresentationStyle(stylesheet, mode);
    }
    
    public String getPortletModePresentationClass(String stylesheet, String mode) {
      return portletDescriptor.getPortletModePresentationClass(stylesheet, mode);
    }
    
    public String getPortletModeSkeletonUri(String stylesheet, String mode) {
      return portletDescriptor.getPortletModeSkeletonUri(stylesheet, mode);
    }
        
    public String getPortletModeProperties (String stylesheet, String mode) {
      return portletDescriptor.getPortletModeProperties(stylesheet, mode);
    }
            
    public String getPortletModeActivateImage (String stylesheet, String mode) {
      return portletDescriptor.getPortletModeActivateImage(stylesheet, mode);
    }
    
    public String getPortletModeDeactivateImage (String stylesheet, String mode) {
      return portletDescriptor.getPortletModeDeactivateImage(stylesheet, mode);
    }
    
    public String getPortletModeActivateRolloverImage (String stylesheet, String mode) {
      return portletDescriptor.getPortletModeActivateRolloverImage(stylesheet, mode);
    }

    public String getPortletModeDeactivateRolloverImage (String stylesheet, String mode) {
      return portletDescriptor.getPortletModeDeactivateRolloverImage(stylesheet, mode);
    }
    
    /**
     * The Enumeration is passed to the descriptor unchanged; this class never reads it.
     */
    public String getPortletModeActivateAltText (String stylesheet, String mode, Enumeration el) {
      return portletDescriptor.getPortletModeActivateAltText(stylesheet, mode, el);
    }
    
    public String getPortletModeDeactivateAltText (String stylesheet, String mode, Enumeration el) {
      return portletDescriptor.getPortletModeDeactivateAltText(stylesheet, mode, el);
    }

    /**
     * Window-state presentation data is keyed by stylesheet and by the state name as a string,
     * mirroring the mode getters above.
     */
    public String getWindowStatePresentationId(String stylesheet, String state) {
      return portletDescriptor.getWindowStatePresentationId(stylesheet, state);
    }
    
    public String getWindowStatePresentationStyle(String stylesheet, String state) {
      return portletDescriptor.getWindowStatePresentationStyle(stylesheet, state);
    }
    
    public String getWindowStatePresentationClass(String stylesheet, String state) {
      return portletDescriptor.getWindowStatePresentationClass(stylesheet, state);
    }
    
    public String getWindowStateSkeletonUri(String stylesheet, String state) {
      return portletDescriptor.getWindowStateSkeletonUri( stylesheet, state);
    }

    public String getWindowStateProperties (String stylesheet, String state) {
      return portletDescriptor.getWindowStateProperties(stylesheet, state);
    }
        
    public String getWindowStateActivateImage (String stylesheet, String state) {
      return portletDescriptor.getWindowStateActivateImage(stylesheet, state);
    }
    
    public String getWindowStateDeactivateImage (String stylesheet, String state) {
      return portletDescriptor.getWindowStateDeactivateImage(stylesheet, state);
    }
    
    public String getWindowStateActivateRolloverImage (String stylesheet, String state) {
      return portletDescriptor.getWindowStateActivateRolloverImage(stylesheet, state);
    }

    public String getWindowStateDeactivateRolloverImage (String stylesheet, String state) {
      return portletDescriptor.getWindowStateDeactivateRolloverImage(stylesheet, state);
    }

    /**
     * As with the mode alt-text getters, the Enumeration is only forwarded to the descriptor.
     */
    public String getWindowStateActivateAltText (String stylesheet, String state, Enumeration el) {
      return portletDescriptor.getWindowStateActivateAltText(stylesheet, state, el);
    }
    
    public String getWindowStateDeactivateAltText (String stylesheet, String state, Enumeration el) {
      return portletDescriptor.getWindowStateDeactivateAltText(stylesheet, state, el);
    }
    
    public String getResourceBundleName () {
        return portletDescriptor.getResourceBundleName();
    }

    /**
     * The application's default namespace is handed to the descriptor along with the request. The
     * published-events method below passes the same namespace, so both event lists are built
     * against one default.
     */
    public QName[] getSupportedProcessingEvents() {
        return portletDescriptor.getSupportedProcessingEvents(portletAppDescriptor.getDefaultNamespace());
    }
    
    
    public QName[] getPublishedEvents() {
        return portletDescriptor.getSupportedPublishingEvents(portletAppDescriptor.getDefaultNamespace());
    }
    
    
    /**
     * Returns the descriptor's set of public render parameter identifiers as it stands; no copy is
     * made here.
     */
    public Set<String>  getSupportedPublicRenderParameters() {
        return portletDescriptor.getSupportedPublicRenderParameterSet();
    }
    
    /**
     * The helper is stored as a plain Object that this class never inspects. Its real type is a
     * contract between whoever calls this setter and whoever calls the getter.
     */
    public void setEventSubscriptionHelper(Object  helper)
    {
        this.eventSubscriptionHelper=helper;
    }
    
    public Object getEventSubscriptionHelper()
    {
        return eventSubscriptionHelper;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.context.PortletInfo#getContainerRuntimeOptions()
     */
    public Map<String, String[]>  getContainerRuntimeOptions()
    {
        // Maps each runtime option name to its array of values, exactly as declared for this
        // portlet.
        return portletDescriptor.getContainerRuntimeOptions();
    }
    
    public Map<QName,QName[]>  getEventAliasMap()
    {
        // Read from the application descriptor rather than the portlet's own, so every
        // PortletInfoImpl built on the same application descriptor sees the same aliases.
        return portletAppDescriptor.getEventAliasMap();
    }
    
    /* (non-Javadoc)
     * @see com.bea.portlet.context.PortletInfo#getEventPayloadJavaType(javax.xml.namespace.QName)
     */
    public Class<?> getEventPayloadJavaType(QName event)
    {
        // Lookup is by the exact QName given, with no alias resolution.
        EventPayloadType payloadType= portletAppDescriptor.getEventPayloadTypeMap().get(event);
        // An event with no declared payload type yields null instead of an exception. A declared
        // type yields the Class that the payload entry resolves to.
        if (payloadType==null)
            return null;
        return payloadType.getClassType();
    }
    
    /* (non-Javadoc)
     * @see com.bea.portlet.context.PortletInfo#isJsr168Compatible()
     */
    public boolean  isJsr168Compatible()
    {
        return portletDescriptor.isJsr168Compatible();
    }
    
    public Map<String,String>  getInitParameters()
    {
        return portletDescriptor.getInitParameters();
    }
    
    /* (non-Javadoc)
     * @see com.bea.portlet.context.PortletInfo#getContainerRuntimeOptionDescription(java.lang.String)
     */
    public Map<String, String[]> getContainerRuntimeOptionDescription(String name)
    {
        // A static lookup that ignores both descriptors, so a given option name produces the same
        // description for every portlet.
        return ContainerRuntimeOptionsUtil.getDescription(name);
    }

    
    /* (non-Javadoc)
     * @see com.bea.portlet.context.PortletInfo#getSystemRoleLinks(java.lang.String)
     */
    public Map<String, String> getSystemRoleLinks(String lang)
    {
        // Role links for the requested language are resolved by the descriptor.
        return portletDescriptor.getSystemRoleLinks(lang);
    }
    /**
     * Until this is called, filters stays null and getAdditionalDescription returns null.
     */
    protected void setFilterChainGenerator(FilterChainGenerator filterChainGenerator) {
        this.filters = filterChainGenerator;
    }
    
    /**
     * @return a table of additional descriptions about this portlet 
     * supported by this interface. for example, the descriptions may 
     * contain descriptions about portlet filters.  
     */
    public Map<String, Object> getAdditionalDescription() { 
        // A missing generator and an empty one both give null rather than an empty map, so callers
        // must check for null.
        if ((filters==null)||(filters.size()==0))
            return null;
        
        // A LinkedHashMap keeps entries in insertion order when listed; here it holds exactly one
        // entry, the filter chain's own description.
        LinkedHashMap<String, Object> desc = new LinkedHashMap<String, Object>();
        desc.put("Portlet Filters", filters.toDescription());
        return desc;
    }
    
}
