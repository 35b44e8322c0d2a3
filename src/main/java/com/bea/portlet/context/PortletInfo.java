package com.bea.portlet.context;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.portlet.PortletMode;
import javax.portlet.WindowState;
import javax.xml.namespace.QName;

/**
 * An interface exposing various properties of a portlet.
 *
 */
public interface PortletInfo {

    /**
     * The value is the fully qualified name of this interface.
     */
    public static final String PORTLET_INFO = "com.bea.portlet.context.PortletInfo";

    /**
     * Returns the description.
     * @return the description
     */
    String getDescription();

    /**
     * Returns a Map of all the descriptions defined by this portlet.
     * The keys are the locale IDs and the values are the descriptions for that locale.
     * @return all the descriptions
     */
    Map getAllDescriptions();

    /**
     * Returns the portlet name.
     * @return the portlet name
     */
    String getPortletName();

    /**
     * Returns the display name.
     * @return the display name
     */
    String getDisplayName();

    /**
     * Returns a Map of all the display names defined by this portlet.
     * The keys are the locale IDs and the values are the display names for that locale.
     * @return all display names
     */
    Map getAllDisplayNames();

    /**
     * Returns the portlet class.
     * @return the portlet class
     */
    String getPortletClass();

    /**
     * Returns the cache expiration.
     * @return the cache expiration
     */
    int getCacheExpirationInterval();

    /**
     * Returns a string array of supported markup MIME types.
     * @return the supported markups
     */
    String[] getSupportedMimeTypes();

    /**
     * Returns an array of supported portlet modes.
     * @return the supported portlet modes
     */
    PortletMode[] getSupportedModes(String markup);

    /**
     * Is the portlet mode supported by this portlet?
     * @param portletMode the portlet mode
     * @param markup the markup supported by the portlet mode
     * @return whether the portlet mode is supported
     */
    boolean isPortletModeSupported(PortletMode portletMode, String markup);

    /**
     * Returns an array of supported window states.
     * @return the supported window states
     */
    WindowState[] getSupportedStates(String markup);

    /**
     * Is the window state supported by this portlet?
     * @param state the window state
     * @return whether the window state is supported
     */
    boolean isWindowStateSupported(WindowState state, String markup);

    /**
     * Returns an array of supported locales.
     * @return supported locales
     */
    Locale[] getSupportedLocales();

    /**
     * Returns the portlet title.
     * @return the title
     */
    String getTitle();

    /**
     * Returns the portlet short title.
     * @return the portlet short title
     */
    String getShortTitle();

    /**
     * Returns the portlet keywords.
     * @return the keywords
     */
    String getKeywords();

    /**
     * Returns the portlet preferences.
     * @return the portlet preferences
     */
    Map getPortletPreferences();

    /**
     * Returns value specified in the netuix-portal-extension extension to indicate
     * the amount of time (in seconds) that the portlet may be allowed
     * to exist in a temporary cache (-1 indicates infinity).
     * @return expiration value (in seconds)
     */
    long getExpires();

    // layout-related methods

    /**
     * Returns the titlebar presentation id specified in the netuix-portal-extension extension to
     * identify the type of titlebar presentation.
     * @return presentation id
     */
    String getTitlebarPresentationId(String markup);

    /**
     * Returns the titlebar presentation style specified in the netuix-portal-extension extension to
     * control items associated with the titlebar, such as deny access message,
     * titlebar corners, etc.
     * @return the presentation style
     */
    String getTitlebarPresentationStyle(String markup);

    /**
     * Returns the titlebar presentation class specified in the netuix-portal-extension extension to
     * control the presentation type of titlebar items such as text color,
     * background color, etc.
     * @return the presentation class
     */
    String getTitlebarPresentationClass(String markup);

    /**
     * Returns the titlebar skeleton uri specified in the netuix-portal-extension extension to
     * control the header rendering of the portlet.
     * @return the skeleton uri
     */
    String getTitlebarSkeletonUri(String markup);

    /**
     * Returns the titlebar properties specified in the netuix-portal-extension extension to
     * control the internals of the titlebar such as cell order
     * @return the titlebar properties
     */
    String getTitlebarProperties(String markup);

    /**
     * Returns the titlebar icon url specified in the netuix-portal-extension extension
     * @return the titlebar icon url
     */
    String getTitlebarIconUrl(String markup);

    /**
     * Returns the content presentation style ( or presentation-style) specified in the netuix-portal-extension extension to
     * control items associated with the content, such as deny access message,
     * content corners, etc.
     * @return the presentation style
     */
    String getContentPresentationStyle(String markup);

    /**
     * Returns the content presentation class ( or presentation-class) specified in the netuix-portal-extension extension to
     * control the presentation type of content items such as text color,
     * background color, etc.
     * @return the presentation class
     */
    String getContentPresentationClass(String markup);

    /**
     * Returns the portlet mode presentation id specified in the netuix-portal-extension extension to
     * identify the type of portlet mode menu presentation.
     * @return presentation id
     */
    String getPortletModePresentationId(String markup, String portletMode);

    /**
     * Returns the portlet mode presentation style specified in the netuix-portal-extension extension to
     * control items associated with the portlet mode menu, such as deny access message,
     * portlet mode menu corners, etc.
     * @return the presentation style
     */
    String getPortletModePresentationStyle(String markup, String portletMode);

    /**
     * Returns the portlet mode presentation class specified in the netuix-portal-extension extension to
     * control the presentation type of portlet mode menu items such as text color,
     * background color, etc.
     * @return the presentation class
     */
    String getPortletModePresentationClass(String markup, String portletMode);

    /**
     * Returns the portlet mode skeleton uri specified in the netuix-portal-extension extension to
     * control the portlet mode menu rendering of the portlet.
     * @return the skeleton uri
     */
    String getPortletModeSkeletonUri(String markup, String portletMode);

    /**
     * Returns the portlet mode properties specified in the netuix-portal-extension extension to
     * control the internals of the portlet mode menu such as cell order
     * @return the portlet mode properties
     */
    String getPortletModeProperties(String markup, String portletMode);

    /**
     * Returns the portlet mode activate image specified in the netuix-portal-extension extension
     * @return the portlet mode activate image
     */
    String getPortletModeActivateImage(String markup, String portletMode);

    /**
     * Returns the portlet mode deactivate image specified in the netuix-portal-extension extension
     * @return the portlet mode deactivate image
     */
    String getPortletModeDeactivateImage(String markup, String portletMode);

    /**
     * Returns the portlet mode activate rollover image specified in the netuix-portal-extension extension
     * @return the portlet mode activate rollover image
     */
    String getPortletModeActivateRolloverImage(String markup, String portletMode);

    /**
     * Returns the portlet mode deactivate rollover image specified in the netuix-portal-extension extension
     * @return the portlet mode deactivate rollover image
     */
    String getPortletModeDeactivateRolloverImage(String markup, String portletMode);

    /**
     * Returns the portlet mode activate alt text specified in the netuix-portal-extension extension.
     * If no localization match then returns null
     * @return the portlet mode activate alt text
     */
    String getPortletModeActivateAltText(String markup, String portletMode, Enumeration locales);

    /**
     * Returns the portlet mode deactivate alt text specified in the netuix-portal-extension extension.
     * If no localization match then returns null
     * @return the portlet mode deactivate alt text
     */
    String getPortletModeDeactivateAltText(String markup, String portletMode, Enumeration locales);

    /**
     * Returns the window state presentation id specified in the netuix-portal-extension extension to
     * identify the type of window state presentation.
     * @return presentation id
     */
    String getWindowStatePresentationId(String markup, String windowState);

    /**
     * Returns the window state presentation style specified in the netuix-portal-extension extension to
     * control items associated with the window state, such as deny access message,
     * window state corners, etc.
     * @return the presentation style
     */
    String getWindowStatePresentationStyle(String markup, String windowState);

    /**
     * Returns the window state presentation class specified in the netuix-portal-extension extension to
     * control the presentation type of window state items such as text color,
     * background color, etc.
     * @return the presentation class
     */
    String getWindowStatePresentationClass(String markup, String windowState);

    /**
     * Returns the window state skeleton uri specified in the netuix-portal-extension extension to
     * control the window state rendering of the portlet.
     * @return the skeleton uri
     */
    String getWindowStateSkeletonUri(String markup, String windowState);

    /**
     * Returns the window state properties specified in the netuix-portal-extension extension to
     * control the internals of the window state such as cell order
     * @return the window state properties
     */
    String getWindowStateProperties(String markup, String windowState);

    /**
     * Returns the window state activate image specified in the netuix-portal-extension extension
     * @return the window state activate image
     */
    String getWindowStateActivateImage(String markup, String windowState);

    /**
     * Returns the window state deactivate image specified in the netuix-portal-extension extension
     * @return the window state deactivate image
     */
    String getWindowStateDeactivateImage(String markup, String windowState);

    /**
     * Returns the window state activate rollover image specified in the netuix-portal-extension extension
     * @return the window state activate rollover image
     */
    String getWindowStateActivateRolloverImage(String markup, String windowState);

    /**
     * Returns the window state deactivate rollover image specified in the netuix-portal-extension extension
     * @return the window state deactivate rollover image
     */
    String getWindowStateDeactivateRolloverImage(String markup, String windowState);

    /**
     * Returns the window state activate alt text specified in the netuix-portal-extension extension.
     * If no localization match then returns null
     * @return the window state activate alt text
     */
    String getWindowStateActivateAltText(String markup, String windowState, Enumeration locales);

    /**
     * Returns the window state deactivate alt text specified in the netuix-portal-extension extension.
     * If no localization match then returns null
     * @return the window state deactivate alt text
     */
    String getWindowStateDeactivateAltText(String markup, String windowState, Enumeration locales);

    /**
     * Returns additional portlet settings such as init parameters and container runtime options.
     */
    Map<String, String> getInitParameters();
    /**
     * Keyed by option name. Each option can carry several string values.
     */
    Map<String, String[]> getContainerRuntimeOptions();
    /**
     * Takes the name of a single option and returns a map for that option.
     */
    Map<String, String[]> getContainerRuntimeOptionDescription(String optionName);
    /**
     * The caller passes the default locale as a string.
     */
    Map<String, String> getSystemRoleLinks(String defaultLocale);
    /**
     * Values are typed Object, so callers cast each one to the type they expect.
     */
    Map<String, Object> getAdditionalDescription();


    // JSR 286 methods
    String getResourceBundleName();

    /**
     * Events are identified by qualified names (namespace plus local part), as are the published
     * events below.
     */
    QName[] getSupportedProcessingEvents();
    QName[] getPublishedEvents();
    /**
     * Public render parameter identifiers, given as strings, that this portlet supports.
     */
    Set<String> getSupportedPublicRenderParameters();

    /**
     * The helper is typed Object, so this interface puts no type rule on it.
     * getEventSubscriptionHelper returns it the same way.
     */
    void setEventSubscriptionHelper(Object helper);
    Object getEventSubscriptionHelper();
    
    /**
     * Maps an event's qualified name to an array of other qualified names.
     */
    Map<QName, QName[]> getEventAliasMap();
    
    /**
     * Takes the qualified name of one event and returns a Class.
     */
    Class<?> getEventPayloadJavaType(QName eventName);

    boolean isJsr168Compatible();

}
